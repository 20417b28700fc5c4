package app.core;

/**
 * A property reference that can also be called as a no-argument function.
 */
public interface ValueProvider3 extends PropertyRef, NoArgFunction {
    PropertyGetter getGetter();

    Object getDelegate();

    Object get();
}
