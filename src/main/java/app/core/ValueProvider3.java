/*
 * Zero-argument Kotlin property exposing its getter, delegate and value.
 */
package app.core;

public interface ValueProvider3 extends kotlin.reflect.KProperty<Object>, kotlin.jvm.functions.Function0<Object> {
    kotlin.reflect.KProperty0.Getter<Object> getGetter();

    Object getDelegate();

    Object get();
}
