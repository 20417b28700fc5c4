/*
 * Kotlin no-argument function returning Object, with no added members.
 */
package app.core;

public interface Callback extends kotlin.jvm.functions.Function0<Object> {
}
