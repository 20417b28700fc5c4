package app.core;

/**
 * The handler half of a HandlerSourcePair: where events from its source are delivered.
 */
public interface EventHandler {
}
