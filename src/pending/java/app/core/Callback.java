package app.core;

/**
 * Adds nothing to LifecycleBase.
 */
public interface Callback extends LifecycleBase {
}
