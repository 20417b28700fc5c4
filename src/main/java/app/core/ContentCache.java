/*
 * Process-wide cache of content lists and a single Premium3Hero value, each kept in static
 * volatile fields as data, a stored time and a loaded-once flag. Writes go through setters that
 * lock the one INSTANCE, trim input with copyLimited, and store the time plus one so that 0 can
 * mean absent. Reads go through unsynchronized static getters and freshness checks, which return
 * data only while isWithinWindow finds its age inside the TTL and return null otherwise.
 * pruneExpired and clear reset stale or all entries, and trimLists shortens the lists without
 * touching their times.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class ContentCache {
    /**
     * Thirty minutes (30 × 60,000 = 1,800,000 ms), used by every entry except retroHomeGames,
     * which has its own 60-minute window.
     */
    private static final long PREMIUM2_CACHE_TTL_MS = 30L * 60_000L;
    /**
     * The only instance; its monitor is the single lock for every setter, whether a synchronized
     * instance method or a static one that locks it explicitly.
     */
    public static final ContentCache INSTANCE = new ContentCache();
    /**
     * Each entry has a data field, a stored time (0 when absent) and a LoadedOnce flag that
     * records whether the last set stored a non-empty value; all are volatile because getters read
     * them without the lock.
     */
    private static volatile List<MovieItem> top10Movies;
    private static volatile long top10MoviesAt;
    private static volatile boolean top10MoviesLoadedOnce;
    private static volatile List<MovieItem> recentAddedMovies;
    private static volatile long recentAddedMoviesAt;
    private static volatile boolean recentAddedMoviesLoadedOnce;
    private static volatile boolean recentAddedFetchInFlight;
    private static volatile Premium3Hero premium3Hero;
    private static volatile long premium3HeroAt;
    private static volatile boolean premium3HeroLoadedOnce;
    private static volatile boolean premium3HeroFetchInFlight;
    private static volatile List<SeriesItem> top10Series;
    private static volatile long top10SeriesAt;
    private static volatile boolean top10SeriesLoadedOnce;
    private static volatile List<SportGameItem> jogosPremium2;
    private static volatile long jogosPremium2At;
    private static volatile boolean jogosPremium2LoadedOnce;
    private static volatile List<RetroHomeGameItem> retroHomeGames;
    private static volatile long retroHomeGamesAt;
    private static volatile boolean retroHomeGamesLoadedOnce;

    /**
     * Returns the stored list itself, not a copy, so callers share it with the cache; returns null
     * once stale or never set.
     */
    public static List<MovieItem> getTop10Movies() {
        return isTop10MoviesFresh() ? top10Movies : null;
    }

    public static List<MovieItem> getRecentAddedMovies() {
        return isRecentAddedMoviesFresh() ? recentAddedMovies : null;
    }

    public static List<SportGameItem> getJogosPremium2() {
        return isJogosPremium2Fresh() ? jogosPremium2 : null;
    }

    public static List<RetroHomeGameItem> getRetroHomeGames() {
        return isRetroHomeGamesFresh() ? retroHomeGames : null;
    }

    public static boolean isTop10MoviesFresh() {
        // Reads the field once into a local so the null and empty checks see the same list even if
        // a setter replaces it meanwhile.
        List<MovieItem> cached = top10Movies;
        return cached != null && !cached.isEmpty() && isWithinWindow(top10MoviesAt, PREMIUM2_CACHE_TTL_MS);
    }

    public static boolean isRecentAddedMoviesFresh() {
        List<MovieItem> cached = recentAddedMovies;
        return cached != null && !cached.isEmpty() && isWithinWindow(recentAddedMoviesAt, PREMIUM2_CACHE_TTL_MS);
    }

    public static boolean isPremium3HeroFresh() {
        // There is no emptiness test here; a null hero, which setPremium3Hero can store, is never
        // fresh.
        return premium3Hero != null && isWithinWindow(premium3HeroAt, PREMIUM2_CACHE_TTL_MS);
    }

    public static boolean isTop10SeriesFresh() {
        List<SeriesItem> cached = top10Series;
        return cached != null && !cached.isEmpty() && isWithinWindow(top10SeriesAt, PREMIUM2_CACHE_TTL_MS);
    }


    public static boolean isJogosPremium2Fresh() {
        List<SportGameItem> cached = jogosPremium2;
        return cached != null && !cached.isEmpty() && isWithinWindow(jogosPremium2At, PREMIUM2_CACHE_TTL_MS);
    }

    public static boolean isRetroHomeGamesFresh() {
        List<RetroHomeGameItem> cached = retroHomeGames;
        // Retro games alone stay fresh for 60 minutes (3,600,000 ms).
        return cached != null && !cached.isEmpty() && isWithinWindow(retroHomeGamesAt, 60L * 60_000L);
    }

    // Drops every cached entry that is no longer fresh.
    /** Drops every cached row, so the home loads them again (WarmupTasks.init on low-RAM devices). */
    public final synchronized void clear() {
        // Only data and times are reset; the LoadedOnce and fetch-in-flight flags keep their
        // values.
        top10Movies = null;
        top10MoviesAt = 0L;
        recentAddedMovies = null;
        recentAddedMoviesAt = 0L;
        premium3Hero = null;
        premium3HeroAt = 0L;
        top10Series = null;
        top10SeriesAt = 0L;
        jogosPremium2 = null;
        jogosPremium2At = 0L;
        retroHomeGames = null;
        retroHomeGamesAt = 0L;
    }

    /**
     * Any entry that is null, empty or older than its window is nulled and its time set to 0,
     * while LoadedOnce flags stay as they were. Age is measured against the current clock, so an
     * entry set 29 minutes ago survives this call but not one two minutes later.
     */
    public final synchronized void pruneExpired() {
        if (!isTop10MoviesFresh()) {
            top10Movies = null;
            top10MoviesAt = 0L;
        }
        if (!isTop10SeriesFresh()) {
            top10Series = null;
            top10SeriesAt = 0L;
        }
        if (!isJogosPremium2Fresh()) {
            jogosPremium2 = null;
            jogosPremium2At = 0L;
        }
        if (!isRecentAddedMoviesFresh()) {
            recentAddedMovies = null;
            recentAddedMoviesAt = 0L;
        }
        if (!isPremium3HeroFresh()) {
            premium3Hero = null;
            premium3HeroAt = 0L;
        }
        if (!isRetroHomeGamesFresh()) {
            retroHomeGames = null;
            retroHomeGamesAt = 0L;
        }
    }

    /**
     * Keeps the first 10 movies; null or empty input stores null with time 0 and clears
     * LoadedOnce. The time stored is the given one plus one, so even timestampMs 0 gives a
     * positive start. Example: 5,000 stores 5,001, fresh until the clock passes 1,805,001.
     */
    public final synchronized void setTop10Movies(List<MovieItem> movies, long timestampMs) {
        List<MovieItem> trimmed = copyLimited(10, movies);
        top10Movies = trimmed;
        top10MoviesAt = (trimmed != null && !trimmed.isEmpty()) ? MathUtils.saturatedAdd(timestampMs, 1L) : 0L;
        top10MoviesLoadedOnce = trimmed != null && !trimmed.isEmpty();
    }

    /**
     * Same scheme as setTop10Movies, capped at 15 movies.
     */
    public final synchronized void setRecentAddedMovies(List<MovieItem> movies, long timestampMs) {
        List<MovieItem> trimmed = copyLimited(15, movies);
        recentAddedMovies = trimmed;
        recentAddedMoviesAt = (trimmed != null && !trimmed.isEmpty()) ? MathUtils.saturatedAdd(timestampMs, 1L) : 0L;
        recentAddedMoviesLoadedOnce = trimmed != null && !trimmed.isEmpty();
    }

    /**
     * Stores the value as given, null included, and always sets the time and LoadedOnce, so a null
     * hero is marked loaded while isPremium3HeroFresh stays false.
     */
    public final synchronized void setPremium3Hero(Premium3Hero value, long timestampMs) {
        premium3Hero = value;
        premium3HeroAt = MathUtils.saturatedAdd(timestampMs, 1L);
        premium3HeroLoadedOnce = true;
    }

    /**
     * Same scheme as setTop10Movies, capped at 10 series.
     */
    public final synchronized void setTop10Series(List<SeriesItem> series, long timestampMs) {
        List<SeriesItem> trimmed = copyLimited(10, series);
        top10Series = trimmed;
        top10SeriesAt = (trimmed != null && !trimmed.isEmpty()) ? MathUtils.saturatedAdd(timestampMs, 1L) : 0L;
        top10SeriesLoadedOnce = trimmed != null && !trimmed.isEmpty();
    }


    /**
     * Takes its time from the system clock, read before the lock is taken, and caps the list at 18
     * items; empty or null input stores null with time 0.
     */
    public static void setJogosPremium2(List<SportGameItem> items) {
        ContentCache lock = INSTANCE;
        long now = System.currentTimeMillis();
        synchronized (lock) {
            List<SportGameItem> trimmed = copyLimited(18, items);
            jogosPremium2 = trimmed;
            jogosPremium2At = (trimmed != null && !trimmed.isEmpty()) ? MathUtils.saturatedAdd(now, 1L) : 0L;
            jogosPremium2LoadedOnce = trimmed != null && !trimmed.isEmpty();
        }
    }

    /**
     * Same as setJogosPremium2 but capped at 24 items.
     */
    public static void setRetroHomeGames(List<RetroHomeGameItem> items) {
        ContentCache lock = INSTANCE;
        long now = System.currentTimeMillis();
        synchronized (lock) {
            List<RetroHomeGameItem> trimmed = copyLimited(24, items);
            retroHomeGames = trimmed;
            retroHomeGamesAt = (trimmed != null && !trimmed.isEmpty()) ? MathUtils.saturatedAdd(now, 1L) : 0L;
            retroHomeGamesLoadedOnce = trimmed != null && !trimmed.isEmpty();
        }
    }

    public static boolean isWithinWindow(long startMs, long windowMs) {
        // A start of 0 or less means absent. The age must lie between 0 and windowMs inclusive, so
        // a start later than now, as after the clock moves back, counts as stale. Example: start
        // 1,000 with a 1,800,000 window is fresh while now is 1,000 to 1,801,000.
        if (startMs <= 0L) return false;
        long delta = System.currentTimeMillis() - startMs;
        return delta >= 0L && delta <= windowMs;
    }

    public static ArrayList copyLimited(int maxItems, List source) {
        // Null or empty input gives null, never an empty list, which is how setters turn empty
        // input into an absent entry; otherwise a new ArrayList of the first maxItems elements, or
        // of all of them if there are fewer.
        if (source == null || source.isEmpty()) return null;
        return new ArrayList<>(kotlin.collections.CollectionsKt.take(source, maxItems));
    }

    /**
     * Replaces each list with a copy of its head: movies and series 10, sports games 8, recent 15,
     * retro games 8, so sports and retro lists stored with up to 18 and 24 items drop to 8. Times
     * and flags are untouched, so freshness does not change.
     */
    public final synchronized void trimLists() {
        List<MovieItem> movies = top10Movies;
        ArrayList trimmedMovies = null;
        if (movies != null) {
            List limitedMovies = kotlin.collections.CollectionsKt.take(movies, 10);
            if (limitedMovies != null) {
                trimmedMovies = new ArrayList(limitedMovies);
            }
        }
        top10Movies = trimmedMovies;
        List<SeriesItem> series = top10Series;
        ArrayList trimmedSeries = null;
        if (series != null) {
            List limitedSeries = kotlin.collections.CollectionsKt.take(series, 10);
            if (limitedSeries != null) {
                trimmedSeries = new ArrayList(limitedSeries);
            }
        }
        top10Series = trimmedSeries;
        List<SportGameItem> games = jogosPremium2;
        ArrayList trimmedGames = null;
        if (games != null) {
            List limitedGames = kotlin.collections.CollectionsKt.take(games, 8);
            if (limitedGames != null) {
                trimmedGames = new ArrayList(limitedGames);
            }
        }
        jogosPremium2 = trimmedGames;
        List<MovieItem> recent = recentAddedMovies;
        ArrayList trimmedRecentAdded = null;
        if (recent != null) {
            List limitedRecent = kotlin.collections.CollectionsKt.take(recent, 15);
            if (limitedRecent != null) {
                trimmedRecentAdded = new ArrayList(limitedRecent);
            }
        }
        recentAddedMovies = trimmedRecentAdded;
        List<RetroHomeGameItem> retroGames = retroHomeGames;
        ArrayList trimmedRetroGames = null;
        if (retroGames != null) {
            List limitedRetroGames = kotlin.collections.CollectionsKt.take(retroGames, 8);
            if (limitedRetroGames != null) {
                trimmedRetroGames = new ArrayList(limitedRetroGames);
            }
        }
        retroHomeGames = trimmedRetroGames;
    }


}
