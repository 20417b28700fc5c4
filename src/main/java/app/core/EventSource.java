package app.core;

/**
 * The source half of a HandlerSourcePair: what the paired handler's events come from.
 */
public interface EventSource {
}
