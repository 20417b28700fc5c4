package app.core;

/**
 * Adds no members of its own; it only groups content sources under Lifecycle.
 */
public interface ContentSource extends kotlin.Function<Object> {
}
