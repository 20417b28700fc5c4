package app.core;

/**
 * Adds no members. Subclasses get only what IoUtils provides.
 */
public abstract class ViewHelperBase {
}
