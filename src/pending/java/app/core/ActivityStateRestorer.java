package app.core;

import com.pribenia.flix.Premium4UnifiedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Installs freshly loaded lists and maps on the activity, repairs each selection that is no longer
 * present, then refreshes the visible section.
 */
public final class ActivityStateRestorer implements Runnable {

    public final Premium4UnifiedActivity activity;

    public final ArrayList categories;

    public final ArrayList channels;

    public final List series;

    public final List movies;

    public final ArrayList favorites;

    public final ArrayList recents;

    public final Map categoryMap;

    public final Map channelMap;

    public final Map seriesMap;

    public final Map movieMap;

    public ActivityStateRestorer(Premium4UnifiedActivity activity, ArrayList categories, ArrayList channels, List series, List movies, ArrayList favorites, ArrayList recents, Map categoryMap, Map channelMap, Map seriesMap, Map movieMap) {
        this.activity = activity;
        this.categories = categories;
        this.channels = channels;
        this.series = series;
        this.movies = movies;
        this.favorites = favorites;
        this.recents = recents;
        this.categoryMap = categoryMap;
        this.channelMap = channelMap;
        this.seriesMap = seriesMap;
        this.movieMap = movieMap;
    }

    @Override
    public final void run() {


        ArrayList fav;
        ArrayList rec;
        ArrayList cats = this.categories;
        Premium4UnifiedActivity instance = this.activity;
        instance.categories = cats;
        ArrayList chans = this.channels;
        instance.channels = chans;
        List series = this.series;
        instance.series = series;
        List movies = this.movies;
        instance.movies = movies;

        fav = this.favorites;
        // Favorites and recents go through CollectionsKt.toSet rather than being assigned directly
        // like the other lists.
        instance.favorites = CollectionsKt.toSet(fav);

        rec = this.recents;
        instance.recents = CollectionsKt.toSet(rec);
        instance.categoryMap = this.categoryMap;
        instance.channelMap = this.channelMap;
        instance.seriesMap = this.seriesMap;
        instance.movieMap = this.movieMap;

        // Membership is checked before the selections are replaced, so these flags record whether
        // the old selection survived.
        boolean hasCategory = cats.contains(instance.selectedCategory);
        boolean hasChannel = chans.contains(instance.selectedChannel);
        boolean hasSerie = series.contains(instance.selectedSeries);
        boolean hasMovie = movies.contains(instance.selectedMovie);


        // One preferred value is tried against all four lists.
        String preferred = instance.preferredSelection;
        String incoming;

        // A selection missing from its new list falls back to the preferred entry, then the first one
        if (!hasCategory) {
            if (cats.contains(preferred)) {
                incoming = preferred;
            } else {
                incoming = null;
            }

            if (incoming == null) {
                incoming = (String) CollectionsKt.firstOrNull(cats);
            }

            // An empty list leaves an empty string rather than null.
            instance.selectedCategory = incoming != null ? incoming : "";
        }

        if (!hasChannel) {
            if (chans.contains(preferred)) {
                incoming = preferred;
            } else {
                incoming = null;
            }

            if (incoming == null) {
                incoming = (String) CollectionsKt.firstOrNull(chans);
            }

            instance.selectedChannel = incoming != null ? incoming : "";
        }

        if (!hasSerie) {
            if (series.contains(preferred)) {
                incoming = preferred;
            } else {
                incoming = null;
            }

            if (incoming == null) {
                incoming = (String) CollectionsKt.firstOrNull(series);
            }

            instance.selectedSeries = incoming != null ? incoming : "";
        }

        if (!hasMovie) {
            if (movies.contains(preferred)) {
                incoming = preferred;
            } else {
                incoming = null;
            }

            if (incoming == null) {
                incoming = (String) CollectionsKt.firstOrNull(movies);
            }

            instance.selectedMovie = incoming != null ? incoming : "";
        }


        // Ordinals 2 to 5 map to the four sections; any other section is left untouched. A lost
        // selection reloads the list, a kept one only redraws it.
        switch (instance.currentSection.ordinal()) {
            case 2:

                if (!hasCategory) {
                    instance.reloadCurrentList();
                } else {
                    List cats2 = instance.categories;

                    String categoryId = instance.selectedCategory;

                    instance.showList(categoryId, cats2);
                }


                break;
            case 3:

                if (!hasChannel) {
                    instance.reloadCurrentList();
                } else {
                    List chans2 = instance.channels;

                    String channelId = instance.selectedChannel;

                    instance.showList(channelId, chans2);
                }


                break;
            case 4:

                if (!hasSerie) {
                    instance.reloadCurrentList();
                } else {
                    List series2 = instance.series;

                    String serieId = instance.selectedSeries;

                    instance.showList(serieId, series2);
                }


                break;
            case 5:

                if (!hasMovie) {
                    instance.reloadCurrentList();
                } else {
                    List movies2 = instance.movies;

                    String movieId = instance.selectedMovie;

                    instance.showList(movieId, movies2);
                }


                break;
        }


    }
}
