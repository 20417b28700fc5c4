/*
 * Turns a click at position i in an AdapterView into an openContent call on the activity. In mode
 * 0 the current section decides which adapter i indexes and whether a movie or a series detail
 * action is built. Any other mode treats i as an index into the live channel lists. openContent
 * receives a content type, a category or URL, a name and the action to run.
 */
package com.pribenia.flix;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import app.core.MovieEntry;
import app.core.MovieItem;
import app.core.SeriesBase;
import app.core.SeriesEntry;
import app.core.SeriesItem;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Mode 0 opens catalog grid items, other modes open live channels.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    /**
     * 0 selects catalog grids and any other value selects live channels.
     */
    public final int mode;
    public final Premium4UnifiedActivity activity;

    public ItemClickHandler(int mode, Premium4UnifiedActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
                // Dispatches on the enum ordinal, so reordering the Section constants changes
                // which adapter a click reads.
                switch (premium4UnifiedActivity.currentSection.ordinal()) {
                    case 2:
                        itemClicked(premium4UnifiedActivity, i);
                        return;
                    // Ordinals 3 and 5 share the series adapter.
                    case 3:
                    case 5:
                        SeriesPosterAdapter seriesPosterAdapter = premium4UnifiedActivity.seriesAdapter;
                        // A null adapter ignores the click. Position i must lie within the
                        // adapter's items, because get is called without a bounds check.
                        SeriesItem seriesItem = seriesPosterAdapter == null ? null : (SeriesItem) seriesPosterAdapter.items.get(i);
                        if (seriesItem != null) {
                            OpenSeriesDetailsAction open = new OpenSeriesDetailsAction(premium4UnifiedActivity,
                                    seriesItem, i, null);
                            String name = seriesItem.name;
                            premium4UnifiedActivity.openContent("series", seriesItem.category, name, open);
                        }
                        return;
                    case 4:
                        KidsContentAdapter kidsContentAdapter = premium4UnifiedActivity.kidsAdapter;
                        // Kids entries may be movies or series. Any other SeriesBase type is
                        // ignored.
                        SeriesBase entry = kidsContentAdapter == null ? null : (SeriesBase) kidsContentAdapter.items.get(i);
                        if (entry instanceof MovieEntry) {
                            MovieItem movie = ((MovieEntry) entry).movie;
                            String category = movie.category;
                            OpenMovieDetailsAction open = new OpenMovieDetailsAction(premium4UnifiedActivity,
                                    movie, null, i);
                            premium4UnifiedActivity.openContent("movie", category, movie.name, open);
                            return;
                        }
                        if (entry instanceof SeriesEntry) {
                            SeriesItem series = ((SeriesEntry) entry).series;
                            String category = series.category;
                            OpenSeriesDetailsAction open = new OpenSeriesDetailsAction(premium4UnifiedActivity,
                                    series, i, null);
                            premium4UnifiedActivity.openContent("series", category, series.name, open);
                        }
                        return;
                    // Clicks in other sections are ignored.
                    default:
                        return;
                }
            default:
                Premium4UnifiedActivity premium4UnifiedActivity2 = this.activity;
                // getOrNull keeps an out-of-range position from throwing. A missing or blank URL
                // ignores the click.
                String str = (String) CollectionsKt.getOrNull((List) premium4UnifiedActivity2.channelUrls, i);
                if (str == null) {
                    str = "";
                }
                if (!StringsKt.isBlank(str)) {
                    // The URL goes in the category argument, with no name. The action plays
                    // channels.get(i), so it relies on channels and channelUrls sharing indexes.
                    premium4UnifiedActivity2.openContent("live", str, null, () -> {
                        premium4UnifiedActivity2.playChannel(premium4UnifiedActivity2.channels.get(i));
                        // Returns Unit to satisfy the Kotlin function type the action is passed
                        // as.
                        return kotlin.Unit.INSTANCE;
                    });
                }
                return;
        }
    }

    /**
     * Opens the movie at grid position i with its category and name. A null movie adapter ignores
     * the click.
     */
    private void itemClicked(Premium4UnifiedActivity premium4UnifiedActivity, int i) {
        ItemGridAdapter itemGridAdapter = premium4UnifiedActivity.movieAdapter;
        MovieItem movieItem = itemGridAdapter == null ? null : (MovieItem) itemGridAdapter.getItems().get(i);
        if (movieItem != null) {
            OpenMovieDetailsAction open = new OpenMovieDetailsAction(premium4UnifiedActivity,
                    movieItem, null, i);
            String name = movieItem.name;
            premium4UnifiedActivity.openContent("movie", movieItem.category, name, open);
        }
    }
}
