/*
 * Immutable-reference value holding one page of a game listing: the games list, its page number
 * and whether a further page exists. All three fields take part in equality, hashing and the
 * string form.
 */
package app.core;

import java.util.ArrayList;

public final class CreateGamePage {
    public final ArrayList games;
    public final int page;
    public final boolean hasNext;

    /**
     * The parameter order (page, games, hasNext) differs from the field order. The list is stored
     * by reference, so later changes to it change equals and hashCode.
     */
    public CreateGamePage(int page, ArrayList games, boolean hasNext) {

        this.games = games;
        this.page = page;
        this.hasNext = hasNext;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CreateGamePage)) {
            return false;
        } else {
            CreateGamePage createGamePage = (CreateGamePage) other;
            // Lists are compared by content, so two pages with equal elements match. games must
            // not be null.
            if (!this.games.equals(createGamePage.games)) {
                return false;
            } else if (this.page != createGamePage.page) {
                return false;
            } else {
                return this.hasNext == createGamePage.hasNext;
            }
        }
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the Boolean.hashCode values. For example, games hash 0, page 2 and
        // hasNext true give (0*31+2)*31+1231 = 1293.
        return (((this.games.hashCode() * 31) + this.page) * 31) + (this.hasNext ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "CreateGamePage(games=" + this.games + ", page=" + this.page + ", hasNext=" + this.hasNext + ")";
    }
}
