package app.core;

/**
 * One row of the standings list: a header, a standing, a game or a message.
 */
public abstract class ClassificationRow {
}
