/*
 * Untyped two-argument function that is also a Kotlin function type.
 */
package app.core;

public interface Function2 extends kotlin.Function<Object> {
    Object invoke(Object step, Object elementJob);
}
