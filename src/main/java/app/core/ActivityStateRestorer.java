/*
 * Copies freshly loaded section lists and count maps into a Premium4UnifiedActivity, repairs each
 * section's selected category, and refreshes the section on screen. The constructor only stores
 * the eleven references. run() does all the work and hands most of those list and map objects to
 * the activity as they are. run() must read the old selections before it replaces them, because
 * whether a selection survived decides between redrawing the same list and a full reloadCatalog.
 */
package app.core;

import com.pribenia.flix.Premium4UnifiedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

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

    /**
     * Each argument is stored as given, with no null check; run() calls contains on the four
     * section lists, so those must be non-null.
     */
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
        instance.section2Selections = cats;
        ArrayList chans = this.channels;
        instance.section3Selections = chans;
        List series = this.series;
        instance.section4Selections = series;
        List movies = this.movies;
        instance.section5Selections = movies;

        fav = this.favorites;
        // Favorites and recents go through CollectionsKt.toSet rather than being assigned directly
        // like the other lists.
        instance.primaryCategoryKeys = CollectionsKt.toSet(fav);

        rec = this.recents;
        instance.secondaryCategoryKeys = CollectionsKt.toSet(rec);
        // Each map goes to a field whose name differs from its parameter: categoryMap to
        // movieCategoryCounts, channelMap to seriesCategoryCounts, seriesMap to
        // kidsCategoryCounts, movieMap to animeCategoryCounts.
        instance.movieCategoryCounts = this.categoryMap;
        instance.seriesCategoryCounts = this.channelMap;
        instance.kidsCategoryCounts = this.seriesMap;
        instance.animeCategoryCounts = this.movieMap;

        // These flags are taken before any fallback below rewrites a selection, so they record
        // whether the previous selection still exists in its new list; the switch at the end
        // depends on that.
        boolean hasCategory = cats.contains(instance.selectedCategory);
        boolean hasChannel = chans.contains(instance.selectedSeriesCategory);
        boolean hasSerie = series.contains(instance.selectedKidsCategory);
        boolean hasMovie = movies.contains(instance.selectedAnimeCategory);


        String preferred = instance.defaultSelection;
        String incoming;

        // A selection missing from its new list falls back to the preferred entry, then the first one
        if (!hasCategory) {
            // Example: with cats ["a", "b"], a stale selection and defaultSelection "b", the
            // result is "b"; with defaultSelection "q" it is "a"; an empty list gives "" because
            // firstOrNull returns null.
            if (cats.contains(preferred)) {
                incoming = preferred;
            } else {
                incoming = null;
            }

            if (incoming == null) {
                incoming = (String) CollectionsKt.firstOrNull(cats);
            }

            instance.selectedCategory = incoming != null ? incoming : "";
        }

        // The same fallback repeats for the other three sections, each against its own list but
        // all sharing the one defaultSelection.
        if (!hasChannel) {
            if (chans.contains(preferred)) {
                incoming = preferred;
            } else {
                incoming = null;
            }

            if (incoming == null) {
                incoming = (String) CollectionsKt.firstOrNull(chans);
            }

            instance.selectedSeriesCategory = incoming != null ? incoming : "";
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

            instance.selectedKidsCategory = incoming != null ? incoming : "";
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

            instance.selectedAnimeCategory = incoming != null ? incoming : "";
        }


        // Only the section now on screen is refreshed, and ordinals other than 2 to 5 do nothing.
        // The selections are already stored when reloadCatalog runs. A lost selection triggers
        // reloadCatalog, while a surviving one redraws its list under the unchanged id through
        // showList.
        switch (instance.currentSection.ordinal()) {
            case 2:

                if (!hasCategory) {
                    instance.reloadCatalog();
                } else {
                    List cats2 = instance.section2Selections;

                    String categoryId = instance.selectedCategory;

                    instance.showList(categoryId, cats2);
                }


                break;
            case 3:

                if (!hasChannel) {
                    instance.reloadCatalog();
                } else {
                    List chans2 = instance.section3Selections;

                    String channelId = instance.selectedSeriesCategory;

                    instance.showList(channelId, chans2);
                }


                break;
            case 4:

                if (!hasSerie) {
                    instance.reloadCatalog();
                } else {
                    List series2 = instance.section4Selections;

                    String serieId = instance.selectedKidsCategory;

                    instance.showList(serieId, series2);
                }


                break;
            case 5:

                if (!hasMovie) {
                    instance.reloadCatalog();
                } else {
                    List movies2 = instance.section5Selections;

                    String movieId = instance.selectedAnimeCategory;

                    instance.showList(movieId, movies2);
                }


                break;
        }


    }
}
