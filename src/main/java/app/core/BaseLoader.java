package app.core;

/**
 * Base type of ExtendedLoader; declares no members.
 */
public interface BaseLoader {
}
