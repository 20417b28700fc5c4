package app.core;

import java.util.Collections;
import java.util.Set;

/**
 * The content access rules from get_access_rules.php: which tabs and catalogs are allowed and the
 * ids and categories blocked in each. valid is false when no usable rules were received.
 */
public final class AccessRules {
    /**
     * The nine allow flags follow the constructor's order; the one-argument constructor sets every
     * one of them to true.
     */
    public final boolean allowAllMovies;
    public final boolean allowAllSeries;
    public final boolean allowAllLive;
    public final boolean allowTabMovies;
    public final boolean allowTabSeries;
    public final boolean allowTabKids;
    public final boolean allowTabAnime;
    public final boolean allowTv;
    public final boolean allowMobile;
    /**
     * These are kept exactly as passed in. The one-argument constructor makes each of the six an
     * immutable empty set.
     */
    public final Set<String> blockedMovieIds;
    public final Set<String> blockedSeriesIds;
    public final Set<String> blockedLiveIds;
    public final Set<String> blockedMovieCategories;
    public final Set<String> blockedSeriesCategories;
    public final Set<String> blockedLiveCategories;
    /**
     * Only this flag tells received rules apart from the all-allowed default, because both can
     * carry identical flags and sets.
     */
    public final boolean valid;

    /**
     * The sets are stored without copying, so later changes made through the caller's references
     * show up here.
     */
    public AccessRules(boolean allowAllMovies, boolean allowAllSeries, boolean allowAllLive,
                       boolean allowTabMovies, boolean allowTabSeries, boolean allowTabKids,
                       boolean allowTabAnime, boolean allowTv, boolean allowMobile,
                       Set<String> blockedMovieIds, Set<String> blockedSeriesIds,
                       Set<String> blockedLiveIds, Set<String> blockedMovieCategories,
                       Set<String> blockedSeriesCategories, Set<String> blockedLiveCategories,
                       boolean valid) {
        this.allowAllMovies = allowAllMovies;
        this.allowAllSeries = allowAllSeries;
        this.allowAllLive = allowAllLive;
        this.allowTabMovies = allowTabMovies;
        this.allowTabSeries = allowTabSeries;
        this.allowTabKids = allowTabKids;
        this.allowTabAnime = allowTabAnime;
        this.allowTv = allowTv;
        this.allowMobile = allowMobile;
        this.blockedMovieIds = blockedMovieIds;
        this.blockedSeriesIds = blockedSeriesIds;
        this.blockedLiveIds = blockedLiveIds;
        this.blockedMovieCategories = blockedMovieCategories;
        this.blockedSeriesCategories = blockedSeriesCategories;
        this.blockedLiveCategories = blockedLiveCategories;
        this.valid = valid;
    }

    /**
     * Everything allowed and nothing blocked; valid tells whether these stand for received rules.
     */
    public AccessRules(boolean valid) {
        // Order: nine booleans, then the six sets in field order, then valid.
        this(true, true, true, true, true, true, true, true, true,
                Collections.<String>emptySet(), Collections.<String>emptySet(), Collections.<String>emptySet(),
                Collections.<String>emptySet(), Collections.<String>emptySet(), Collections.<String>emptySet(),
                valid);
    }
}
