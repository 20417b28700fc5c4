/*
 * Runs one of two background jobs for an activity, chosen by kind. Kind 0 asks the search
 * activity's repo for live channels, movies and series. It drops blank names, disallowed
 * categories and duplicates, caps each list, interleaves the three and hands the result to an
 * ActivityTask on the UI thread. Any other kind builds quick metadata for a details screen and
 * stores it in memory and on disk. It then posts an action that applies the metadata or hides the
 * loading state, and finally asks the activity for a play URL and a background refresh.
 */
package com.pribenia.flix;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import app.core.ActivityTask;
import app.core.Channel;
import app.core.MovieItem;
import app.core.SeriesItem;
import app.core.SearchResultItem;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class BackgroundLoadTask implements Runnable {

    // 0 = search results load task; any other value = movie details load task
    public final int kind;

    /**
     * Cast in run to the search activity for kind 0 or to MovieDetailsActivity otherwise; the
     * casts sit outside the try blocks, so an activity of the wrong type makes run throw.
     */
    public final Activity activity;

    /**
     * Search text for kind 0; metadata cache key in the details branch.
     */
    public final String query;

    /**
     * Passed through to ActivityTask for kind 0; used as the stream id in the details branch.
     */
    public final int index;

    public BackgroundLoadTask(Activity activity, String query, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.query = query;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                GoogleTvSearchActivity searchActivity = (GoogleTvSearchActivity) activity;
                String searchQuery = query;
                ArrayList<Object> combined = new ArrayList<>(160);
                // The dedup sets are local to one run, so duplicates are only removed within a
                // single search.
                HashSet<Object> seenMovies = new HashSet<>();
                HashSet<Object> seenSeries = new HashSet<>();
                HashSet<Object> seenChannels = new HashSet<>();
                try {
                    int liveRemaining = 50;
                    int vodRemaining = 55;
                    int soonMax = 150;
                    // Filter order matters: the dedup filter runs after the access check, so
                    // rejected channels never claim a key, and take(50) counts only unique allowed
                    // channels. Sequences are lazy, so filtering stops once the limit is reached.
                    // Channel keys join the normalized name and the URL, so one name with two URLs
                    // is kept twice.
                    List<Object> liveRaw = SequencesKt.toList(SequencesKt.map(SequencesKt.take(SequencesKt.filter(SequencesKt.filter(SequencesKt.filter(
                            CollectionsKt.asSequence(searchActivity.repo.searchLiveMixed(searchQuery)),
                            (Channel c) -> !StringsKt.isBlank(c.name)),
                            (Channel c) -> ContentAccessRules.isLiveAllowed(searchActivity, c.category)),
                            (Channel c) -> seenChannels.add(ContentAccessRules.normalizeKey(c.name) + "|" + c.url)), liveRemaining),
                            (Channel c) -> new SearchResultItem("live", c.name, c.logo, c.category, String.valueOf(c.streamId), c.url, 0f, c.epg, c.epgChannelId, c.categoryId)));
                    // Movies are keyed by movieId, or by normalized name when the id is blank; a
                    // missing rating becomes 0.
                    List<Object> vodRaw = SequencesKt.toList(SequencesKt.map(SequencesKt.take(SequencesKt.filter(SequencesKt.filter(SequencesKt.filter(
                            CollectionsKt.asSequence(searchActivity.repo.searchMoviesFallbackPage(0, 120, searchQuery)),
                            (MovieItem m) -> !StringsKt.isBlank(m.name)),
                            (MovieItem m) -> ContentAccessRules.isMovieAllowed(searchActivity, m.category)),
                            (MovieItem m) -> seenMovies.add(StringsKt.isBlank(m.movieId) ? ContentAccessRules.normalizeKey(m.name) : m.movieId)), vodRemaining),
                            (MovieItem m) -> new SearchResultItem("movie", m.name, m.logo, m.category, m.movieId, m.url, m.tmdbRating != null ? m.tmdbRating : 0f)));
                    // Series use the same keying with seriesId, get an empty URL, and are capped
                    // at 55 like movies.
                    List<Object> seriesRaw = SequencesKt.toList(SequencesKt.map(SequencesKt.take(SequencesKt.filter(SequencesKt.filter(SequencesKt.filter(
                            CollectionsKt.asSequence(searchActivity.repo.searchSeriesWithFallback(0, 120, searchQuery)),
                            (SeriesItem sr) -> !StringsKt.isBlank(sr.name)),
                            (SeriesItem sr) -> ContentAccessRules.isSeriesAllowed(searchActivity, sr.category)),
                            (SeriesItem sr) -> seenSeries.add(StringsKt.isBlank(sr.seriesId) ? ContentAccessRules.normalizeKey(sr.name) : sr.seriesId)), vodRemaining),
                            (SeriesItem sr) -> new SearchResultItem("series", sr.name, sr.poster, sr.category, sr.seriesId, "", sr.rating != null ? sr.rating : 0f)));
                    int sizeMax = Math.max(liveRaw.size(), Math.max(vodRaw.size(), seriesRaw.size()));
                    // interleave channels, movies and series
                    for (int K = 0; K < sizeMax; K++) {
                        if (K < liveRaw.size()) combined.add(liveRaw.get(K));
                        if (K < vodRaw.size()) combined.add(vodRaw.get(K));
                        if (K < seriesRaw.size()) combined.add(seriesRaw.get(K));
                        // The cap is checked after each round of up to three adds, so the list can
                        // pass 150. With 49 live items, the rounds reach 147, then 149, then 151
                        // before the break.
                        if (combined.size() >= soonMax) break;
                    }
                } catch (Exception ignored) {}
                // Runs even when the try failed, so the UI gets an empty or partial list rather
                // than nothing.
                searchActivity.runOnUiThread(new ActivityTask(index, searchActivity, searchQuery, combined));
                return;
            }
            default: {
                MovieDetailsActivity detailsActivity = (MovieDetailsActivity) activity;
                String cacheKey = query;
                int streamId = index;
                try {
                    JSONObject meta = detailsActivity.buildQuickMeta();
                    if (meta != null) {
                        synchronized (detailsActivity.metaCache) {
                            detailsActivity.metaCache.put(cacheKey, meta);
                        }
                        // A failed disk write is ignored, so the in-memory copy and the UI update
                        // still go ahead.
                        try {
                            File cacheFile = detailsActivity.metaCacheFile(cacheKey);
                            String metaStr = meta.toString();
                            FilesKt.writeText(cacheFile, metaStr, Charsets.UTF_8);
                        } catch (Exception ignored) {}
                        detailsActivity.postToUi(new ApplyMetaAction(detailsActivity, streamId, meta));
                    } else {
                        detailsActivity.postToUi(new HideMetaLoadingFirstAction(detailsActivity));
                    }
                    // Both calls run whether or not metadata was found.
                    detailsActivity.ensurePlayUrl();
                    detailsActivity.refreshMetaInBackground(streamId, cacheKey);
                } catch (Exception e) {
                    // Any failure outside the disk write ends with this hide action. That includes
                    // failures in ensurePlayUrl or refreshMetaInBackground after an
                    // ApplyMetaAction was already posted.
                    detailsActivity.postToUi(new HideMetaLoadingSecondAction(detailsActivity));
                }
                return;
            }
        }
    }
}
