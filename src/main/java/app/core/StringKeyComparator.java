/*
 * Sorts items by how they match query, in descending order of the match helper's result. Mode 0
 * compares ClassificacaoItem values with the channel matcher, and any other mode compares
 * SportGameItem values with the game matcher.
 */
package app.core;

import java.util.Comparator;

public final class StringKeyComparator implements Comparator {
    public final int mode;
    public final String query;

    public StringKeyComparator(String str, int i) {
        this.mode = i;
        this.query = str;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // The second item's result is passed first, which reverses the natural order so
                // items with the greater match result sort earlier.
                return MathUtils.compare(x.AppHelpers.matchesChannelQuery((ClassificacaoItem) obj2, this.query), x.AppHelpers.matchesChannelQuery((ClassificacaoItem) obj, this.query));
            default:
                return MathUtils.compare(x.AppHelpers.matchesGameQuery((SportGameItem) obj2, this.query), x.AppHelpers.matchesGameQuery((SportGameItem) obj, this.query));
        }
    }
}
