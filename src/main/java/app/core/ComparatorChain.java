/*
 * One Comparator class whose kind picks among eight sort rules for lists of ClassificacaoItem,
 * Channel, SportGameItem and SeriesEntry values. Most kinds first ask the comparator in first and
 * fall back to a tie-break only when it returns 0; the tie-break uses helpers on the object in
 * second. Kinds 2, 3 and the default cast first to ComparatorChain, so chains nest with an inner
 * chain as the primary rule. Kind 1 is the only rule with no primary comparator.
 */
package app.core;

import com.pribenia.flix.ClassificacaoActivity;
import com.pribenia.flix.GameListAdapter;
import com.pribenia.flix.HomeActivity;
import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.SeriesDetailsActivity;

import java.util.Comparator;

public final class ComparatorChain implements Comparator {
    /**
     * Selects the rule in compare. Values above 6, and negative values, fall through to the
     * default branch.
     */
    public final int kind;
    /**
     * Primary comparator for every kind except 1, where it holds the HomeActivity.
     */
    public final Object first;
    /**
     * Tie-break context: the activity or adapter whose helpers compute the secondary key. For kind
     * 1 it holds the query string.
     */
    public final Object second;

    @Override
    public final int compare(Object obj, Object obj2) {
        Object obj3 = this.second;
        Object obj4 = this.first;
        switch (this.kind) {
            case 0:
                int compare = ((Comparator) obj4).compare(obj, obj2);
                if (compare == 0) {
                    ClassificacaoItem classificacaoItem = (ClassificacaoItem) obj;
                    int i = ClassificacaoActivity.NONE;
                    ((ClassificacaoActivity) obj3).getClass();
                    // A null sort time is replaced by Long.MAX_VALUE. Every item without a time
                    // therefore gets the same key, the largest long value.
                    Long sortTime = ClassificacaoActivity.sortTimeOf(classificacaoItem);
                    if (sortTime == null) {
                        sortTime = Long.MAX_VALUE;
                    }
                    Long sortTime2 = ClassificacaoActivity.sortTimeOf((ClassificacaoItem) obj2);
                    return MathUtils.compare(sortTime, sortTime2 == null ? Long.MAX_VALUE : sortTime2);
                }
                return compare;
            case 1:
                String str = ((Channel) obj2).name;
                int i2 = HomeActivity.NONE;
                ((HomeActivity) obj4).getClass();
                String query = (String) obj3;
                // The arguments are swapped, with the second channel's score passed first, so the
                // order is the reverse of comparing the first channel's score to the second's.
                return MathUtils.compare(HomeActivity.matchScore(query, str), HomeActivity.matchScore(query, ((Channel) obj).name));
            case 2:
                int compare2 = ((ComparatorChain) obj4).compare(obj, obj2);
                if (compare2 == 0) {
                    String str2 = ((Channel) obj).name;
                    String str3 = ((Channel) obj2).name;
                    int i3 = HomeActivity.NONE;
                    ((HomeActivity) obj3).getClass();
                    // Tie-break on the length of the name after stripQualityTags, not on the raw
                    // name.
                    return MathUtils.compare(HomeActivity.stripQualityTags(str2).length(), HomeActivity.stripQualityTags(str3).length());
                }
                return compare2;
            case 3:
                int compare3 = ((ComparatorChain) obj4).compare(obj, obj2);
                if (compare3 == 0) {
                    String str4 = ((Channel) obj).name;
                    String str5 = ((Channel) obj2).name;
                    int i4 = HomeActivity.NONE;
                    ((HomeActivity) obj3).getClass();
                    // Same as kind 2, but the length is measured after normalizeName.
                    return MathUtils.compare(HomeActivity.normalizeName(str4).length(), HomeActivity.normalizeName(str5).length());
                }
                return compare3;
            case 4:
                int compare4 = ((Comparator) obj4).compare(obj, obj2);
                if (compare4 == 0) {
                    Premium4UnifiedActivity premium4UnifiedActivity = (Premium4UnifiedActivity) obj3;
                    return MathUtils.compare(Premium4UnifiedActivity.sortKeyOf(premium4UnifiedActivity, (SportGameItem) obj), Premium4UnifiedActivity.sortKeyOf(premium4UnifiedActivity, (SportGameItem) obj2));
                }
                return compare4;
            case 5:
                int compare5 = ((Comparator) obj4).compare(obj, obj2);
                if (compare5 == 0) {
                    SeriesDetailsActivity seriesDetailsActivity = (SeriesDetailsActivity) obj3;
                    return MathUtils.compare(SeriesDetailsActivity.stripQuery(seriesDetailsActivity, ((SeriesEntry) obj).title), SeriesDetailsActivity.stripQuery(seriesDetailsActivity, ((SeriesEntry) obj2).title));
                }
                return compare5;
            case 6:
                int compare6 = ((Comparator) obj4).compare(obj, obj2);
                if (compare6 == 0) {
                    GameListAdapter gameListAdapter = (GameListAdapter) obj3;
                    // States 0..3 keep their order, anything else sorts last
                    int gameState = gameListAdapter.getGameState((SportGameItem) obj);
                    if (gameState != 0 && gameState != 1 && gameState != 2 && gameState != 3) {
                        gameState = 4;
                    }
                    int gameState2 = gameListAdapter.getGameState((SportGameItem) obj2);
                    if (gameState2 != 0 && gameState2 != 1 && gameState2 != 2 && gameState2 != 3) {
                        gameState2 = 4;
                    }
                    return MathUtils.compare(gameState, gameState2);
                }
                return compare6;
            default:
                // The default kind also needs a ComparatorChain in first; a plain Comparator there
                // fails with ClassCastException.
                int compare7 = ((ComparatorChain) obj4).compare(obj, obj2);
                if (compare7 == 0) {
                    GameListAdapter gameListAdapter2 = (GameListAdapter) obj3;
                    return MathUtils.compare(GameListAdapter.sortKeyOf(gameListAdapter2, (SportGameItem) obj), GameListAdapter.sortKeyOf(gameListAdapter2, (SportGameItem) obj2));
                }
                return compare7;
        }
    }

    /**
     * Arguments are kind, primary, then tie-break context. The objects must match the casts the
     * chosen kind makes, or compare throws ClassCastException.
     */
    public ComparatorChain(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }
}
