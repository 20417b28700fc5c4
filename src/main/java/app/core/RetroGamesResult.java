/*
 * Holds one page of retro game results: the games list, the total count and whether more pages
 * follow. Equality compares all three fields.
 */
package app.core;

import java.util.ArrayList;

public final class RetroGamesResult {
    public final ArrayList games;
    public final int total;
    public final boolean hasNext;

    public RetroGamesResult(int total, ArrayList games, boolean hasNext) {
        this.games = games;
        this.total = total;
        this.hasNext = hasNext;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetroGamesResult)) {
            return false;
        }
        RetroGamesResult retroGamesResult = (RetroGamesResult) obj;
        return this.games.equals(retroGamesResult.games) && this.total == retroGamesResult.total && this.hasNext == retroGamesResult.hasNext;
    }

    public final int hashCode() {
        // Combines the fields as ((games*31)+total)*31 plus 1231 for true or 1237 for false, which
        // are the Boolean.hashCode values; the trailing |0 changes nothing.
        return ((((this.games.hashCode() * 31) + this.total) * 31) + (this.hasNext ? 1231 : 1237)) | 0;
    }

    public final String toString() {
        return "RetroGamesResult(games=" + this.games + ", total=" + this.total + ", hasNext=" + this.hasNext + ")";
    }
}
