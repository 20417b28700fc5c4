package app.core;

/**
 * The hero banner of the premium 3 home, kept by ContentCache as one value with its timestamp.
 */
public final class Premium3Hero {
}
