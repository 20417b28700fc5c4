package app.core;

import java.util.Comparator;

/**
 * Category names of the order editor (ConfigActivity.loadType): previous decides first, and a tie is
 * broken by the normalized name, so names of one group come in alphabetical order. mode names the
 * list sorted (2 live, 3 movies, 4 series); all lists break ties the same way.
 */
public final class CategoryComparator implements Comparator<String> {
    public final int mode;
    public final Comparator previous;

    public CategoryComparator(int mode, Comparator previous) {
        this.mode = mode;
        this.previous = previous;
    }

    @Override
    public final int compare(String first, String second) {
        // previous must not be null. A nonzero result from it decides the order, and the names are
        // not normalized in that case.
        int result = previous.compare(first, second);
        if (result != 0) {
            return result;
        }
        // Tie example: names normalizing to "a" and "b" give a negative result, so the first stays
        // ahead. mode does not change this.
        return DrawableUtils.normalizeCategoryName(first).compareTo(DrawableUtils.normalizeCategoryName(second));
    }
}
