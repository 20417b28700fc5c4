package app.core;

/**
 * Adds no members; everything comes from IoUtils.
 */
public abstract class AbstractFutureBase {
}
