/*
 * Loads the first page of movies for a category, or for a search, and posts the result to the
 * activity's main handler as a MovieListUpdater. Mode 0 picks a count query and a page query by
 * category label, runs the page through ContentAccessRules, and records the totals of regular
 * categories in the activity's caches. The other modes search either the movie list already in
 * memory or the database. It reads and writes MoviesActivity state directly (dbHelper, pageSize
 * and several caches), and only the categoryCache read here is synchronized, on that cache.
 */
package app.core;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.ContentAccessRules;
import com.pribenia.flix.MoviesActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryLoader
implements Runnable {
   public final MoviesActivity activity;
   /**
    * In mode 0 this is a category label; in search mode it is the query text, which is normalized
    * before in-memory matching.
    */
   public final String category;
   /**
    * Not read here except to hand it to each posted MovieListUpdater.
    */
   public final int requestId;
   // 0 loads a category page, anything else loads search results
   public final int mode;

 public CategoryLoader(MoviesActivity activity, String category, int requestId, int mode) {
       this.mode = mode;
       this.activity = activity;
       this.category = category;
       this.requestId = requestId;
   }

   @Override
   public final void run() {
       switch (this.mode) {
           case 0: {
               MoviesActivity activity = this.activity;
               String category = this.category;
               int requestId = this.requestId;

               // Read under the cache's lock. A hit only supplies the total for ordinary labels
               // and never skips the page query.
               CategoryPayload cached;
               synchronized(activity.categoryCache) {
                   cached = (CategoryPayload)activity.categoryCache.get(category);
               }

               // Stays 0 whenever the count query throws, including the uninitialized dbHelper
               // case below, because the catch swallows the failure.
               int total = 0;

               try {
                   switch (category) {
                       // The four special labels count their own lists, and every other label goes
                       // to the default branch.
                       case "\u2b50 Favoritos": {
                           CatalogDatabase helper = activity.dbHelper;
                           if (helper == null) {
                               // Throws when dbHelper was never set, so the throw null after it is
                               // never reached; the surrounding catch turns this into a total of
                               // 0.
                               Intrinsics.throwUninitializedPropertyAccessException("repo");
                               throw null;
                           }
                           total = helper.getFavorites().size();
                           break;
                       }
                       case "Adultos +18": {
                           CatalogDatabase helper = activity.dbHelper;
                           if (helper == null) {
                               Intrinsics.throwUninitializedPropertyAccessException("repo");
                               throw null;
                           }
                           total = helper.getByType("adult").size();
                           break;
                       }
                       case "Continuar assistindo": {
                           CatalogDatabase helper = activity.dbHelper;
                           if (helper == null) {
                               Intrinsics.throwUninitializedPropertyAccessException("repo");
                               throw null;
                           }
                           total = helper.getContinueWatching().size();
                           break;
                       }
                       case "Todos": {
                           CatalogDatabase helper = activity.dbHelper;
                           if (helper == null) {
                               Intrinsics.throwUninitializedPropertyAccessException("repo");
                               throw null;
                           }
                           // Counts every row of the movies table rather than a filtered list.
                           total = (int) CatalogDatabase.countRows(helper.openHelper.getReadableDatabase(), "movies");
                           break;
                       }
                       default:
                           // A cached payload avoids a countByCategory query for ordinary
                           // categories.
                           if (cached != null) {
                               total = cached.count;
                           } else {
                               CatalogDatabase helper = activity.dbHelper;
                               if (helper == null) {
                                   Intrinsics.throwUninitializedPropertyAccessException("repo");
                                   throw null;
                               }
                               total = helper.countByCategory(category);
                           }
                           break;
                   }
               } catch (Exception ignore) {
               }
               List items_raw;
               try {
                   switch (category) {
                       case "\u2b50 Favoritos": {
                           CatalogDatabase helper = activity.dbHelper;
                           if (helper == null) {
                               Intrinsics.throwUninitializedPropertyAccessException("repo");
                               throw null;
                           }
                           // Loads the whole favorites list and keeps only the first pageSize
                           // entries, since this loader only fetches page 0.
                           items_raw = kotlin.collections.CollectionsKt.take(helper.getFavorites(), activity.pageSize);
                           break;
                       }
                       case "Adultos +18": {
                           CatalogDatabase helper = activity.dbHelper;
                           if (helper == null) {
                               Intrinsics.throwUninitializedPropertyAccessException("repo");
                               throw null;
                           }
                           items_raw = kotlin.collections.CollectionsKt.take(helper.getByType("adult"), activity.pageSize);
                           break;
                       }
                       case "Continuar assistindo": {
                           CatalogDatabase helper = activity.dbHelper;
                           if (helper == null) {
                               Intrinsics.throwUninitializedPropertyAccessException("repo");
                               throw null;
                           }
                           items_raw = kotlin.collections.CollectionsKt.take(helper.getContinueWatching(), activity.pageSize);
                           break;
                       }
                       case "Todos": {
                           CatalogDatabase helper = activity.dbHelper;
                           if (helper == null) {
                               Intrinsics.throwUninitializedPropertyAccessException("repo");
                               throw null;
                           }
                           // Reads from offset 0, returning at most pageSize rows.
                           items_raw = helper.getMoviesPage(0, activity.pageSize);
                           break;
                       }
                       default: {
                           CatalogDatabase helper = activity.dbHelper;
                           if (helper == null) {
                               Intrinsics.throwUninitializedPropertyAccessException("repo");
                               throw null;
                           }
                           items_raw = helper.getMoviesByCategory(0, activity.pageSize, category);
                           break;
                       }
                   }
               } catch (Exception ignore) {
                   // Any failure, including a missing dbHelper, yields an empty page instead of
                   // stopping the post below.
                   items_raw = EmptyList.INSTANCE;
               }

               List<MovieItem> items_filtered = ContentAccessRules.filterAllowedMovies(activity, items_raw);
               // True when the access rules removed at least one item from the page.
               boolean hideResult = items_raw.size() != items_filtered.size();
               List<MovieItem> items = items_filtered;
               // When items were removed, the count falls back to the filtered page size. For
               // example, a full page of 50 with total 300 and 3 items removed gives resultCount
               // 47; with nothing removed it is 300.
               int resultCount = hideResult ? items.size() : total;

              // Only labels that isRegularCategory accepts get their total stored in
              // imagesByCategory, the session metadata flag and categoryCache, so a later run can
              // take the cached count in the default branch.
              if (MoviesActivity.isRegularCategory(category)) {
                  activity.imagesByCategory.put(category, total);
                   activity.metadataSessionCache.put(category, true);
                   // A total left at 0 by a failed count is cached as 0 as well.
                   activity.cachePut(category, new CategoryPayload(total));
               }

               // Results reach the UI through mainHandler. The final argument 0 here matches this
               // loader's mode, while the search branch passes 1.
               activity.mainHandler.post(new MovieListUpdater(requestId, activity, category, resultCount, items, 0));
               return;
           }

           default: {
               MoviesActivity activity = this.activity;
               ArrayList<String> categories = activity.categories;
               // getOrNull gives null for an out-of-range index, which becomes an empty string.
               Object selected = kotlin.collections.CollectionsKt.getOrNull(categories, activity.selectedCategoryIndex);
               String q = selected != null ? (String)selected : "";
               // Searches the loaded movieItems only when the active search equals the selected
               // category name and that list is non-empty; otherwise it queries the database.
               boolean useSearch = Intrinsics.areEqual(activity.activeSearch, q) && !activity.movieItems.isEmpty();
               String category = this.category;
               int pageSize = activity.pageSize;
               int resultCount = 0;
               List items;
               if (useSearch) {
                   List<MovieItem> source = kotlin.collections.CollectionsKt.toList(activity.movieItems);
                   String needle = MoviesActivity.normText(category);
                   // Needles shorter than 2 characters skip filtering, so a one-letter query keeps
                   // every loaded item. For example, with 120 items loaded, resultCount is 120.
                   if (needle.length() >= 2) {
                       List<MovieItem> filtered = new ArrayList<>();

                       for (MovieItem item : source) {
                           String nameNorm = MoviesActivity.normText(item.name != null ? item.name : "");
                           // A case-sensitive substring test on the normalized strings; a null
                           // name is matched as an empty string.
                           if (kotlin.text.StringsKt.contains(nameNorm, needle, false)) {
                               filtered.add(item);
                           }
                       }

                       source = filtered;
                   }

                   // resultCount is the full match count, while only the first pageSize matches
                   // are posted.
                   resultCount = source.size();
                   items = kotlin.collections.CollectionsKt.take(source, pageSize);
               } else {
                   try {
                       CatalogDatabase helper = activity.dbHelper;
                       if (helper == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("repo");
                           throw null;
                       }
                       // A failing count leaves resultCount at 0, and the page query below still
                       // runs.
                       resultCount = helper.countSearch(category);
                   } catch (Exception ignore) {
                   }

                   try {
                       CatalogDatabase helper = activity.dbHelper;
                       if (helper == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("repo");
                           throw null;
                       }

                       // Database results pass through the access rules before posting.
                       items = ContentAccessRules.filterAllowedMovies(activity, helper.searchMovies(0, pageSize, category));
                   } catch (Exception ignore) {
                       items = EmptyList.INSTANCE;
                   }
               }

               activity.mainHandler.post(new MovieListUpdater(this.requestId, activity, category, resultCount, items, 1));
               return;
           }
       }
   }
}
