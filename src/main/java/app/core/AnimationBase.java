package app.core;

/**
 * A transition between two drawable states: onPrepare starts it, onRun stops it.
 */
public abstract class AnimationBase {
    /**
     * Starts the transition; each call should be paired with onRun, which stops it.
     */
    public abstract void onPrepare();

    public abstract void onRun();
}
