package app.core;

/**
 * Abstract type with no members; behaviour comes from IoUtils.
 */
public abstract class AbstractTask {
}
