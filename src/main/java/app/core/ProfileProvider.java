/*
 * Marks a Kotlin function object type and declares no members.
 */
package app.core;

public interface ProfileProvider extends kotlin.Function<Object> {
}
