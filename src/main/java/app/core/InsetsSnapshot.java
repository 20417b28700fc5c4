package app.core;

/**
 * The state object an AbstractDispatcher is built with; it carries nothing.
 */
public final class InsetsSnapshot {
}
