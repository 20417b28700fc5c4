/*
 * Tags a type as a Kotlin function returning Object, adding no members.
 */
package app.core;

public interface Keyed extends kotlin.Function<Object> {
}
