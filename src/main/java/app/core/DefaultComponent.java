/*
 * Declares a final subclass of SavedStateBase that adds no members of its own.
 */
package app.core;

public final class DefaultComponent extends SavedStateBase {}
