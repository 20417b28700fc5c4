/*
 * Abstract DetachedResources subclass that only adds the constant DEFAULT_VALUE, equal to 0.
 */
package app.core;

public abstract class FlagConstants extends DetachedResources {
    public static final int DEFAULT_VALUE = 0;
}
