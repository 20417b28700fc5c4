/*
 * Kotlin function type taking four untyped arguments and returning an Object.
 */
package app.core;

public interface QuadCallback extends kotlin.Function<Object> {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4);
}
