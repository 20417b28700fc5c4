package app.core;

/**
 * The shared direction checker: it holds no helper, so it answers with its default result (left to right).
 */
public final class DirectionCheckers {
    public static final TextDirectionChecker shared = new TextDirectionChecker(null, false);
}
