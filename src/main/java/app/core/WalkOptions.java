package app.core;

/**
 * Settings of a file tree walk that its directory iterators consult: the walk's callback handler.
 */
public class WalkOptions {
    public final Object handler;

    public WalkOptions(Object handler) {
        this.handler = handler;
    }
}
