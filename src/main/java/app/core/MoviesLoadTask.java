/*
 * Loads one page of movies for MoviesActivity and posts the filtered result back through the
 * activity's mainHandler as a MoviesResultTask. The constructor argument order selects the work:
 * (category, activity, ...) sets mode 0 and browses a category, while (activity, category, ...)
 * sets mode 1 and treats category as a search query. An exception while reading the catalog,
 * including an unset dbHelper, yields an empty list instead of failing. tag is passed through
 * unchanged so the receiver can match the result to its request.
 */
package app.core;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.ContentAccessRules;
import com.pribenia.flix.MoviesActivity;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class MoviesLoadTask implements Runnable {
   /**
    * 0 browses by category and 1 searches; only the constructors set it.
    */
   public final int mode;
   public final MoviesActivity activity;
   public final String category;
   public final int page;
   public final int tag;

   public MoviesLoadTask(MoviesActivity activity, String category, int page, int tag) {
      this.mode = 1;
      this.activity = activity;
      this.category = category;
      this.page = page;
      this.tag = tag;
   }

   @Override
   public final void run() {
      int page = this.page;
      switch (mode) {
         case 0: {
            String category = this.category;
            MoviesActivity activity = this.activity;
            List list;
            try {
               // Favorites, adult and continue-watching lists are loaded whole and cut in memory:
               // drop(page) skips page items and take keeps pageSize, so page is an item offset
               // here; with page 40 and pageSize 20 the result is items 40 to 59, or fewer near
               // the end.
               switch (category) {
                  case "\u2b50 Favoritos": {
                     CatalogDatabase catalog = activity.dbHelper;
                     if (catalog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                     }
                     list = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.drop(catalog.favorites(), page), activity.pageSize);
                     break;
                  }
                  case "Adultos +18": {
                     CatalogDatabase catalog = activity.dbHelper;
                     if (catalog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                     }
                     list = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.drop(catalog.listByKind("adult"), page), activity.pageSize);
                     break;
                  }
                  case "Continuar assistindo": {
                     CatalogDatabase catalog = activity.dbHelper;
                     if (catalog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                     }
                     list = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.drop(catalog.continueWatching(), page), activity.pageSize);
                     break;
                  }
                  case "Todos": {
                     CatalogDatabase catalog = activity.dbHelper;
                     if (catalog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                     }
                     // These queries receive page and pageSize directly, so their paging happens
                     // inside CatalogDatabase.
                     list = catalog.allPaged(page, activity.pageSize);
                     break;
                  }
                  default: {
                     CatalogDatabase catalog = activity.dbHelper;
                     if (catalog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                     }
                     list = catalog.byCategoryPaged(page, activity.pageSize, category);
                     break;
                  }
               }
            } catch (Exception e) {
               list = EmptyList.INSTANCE;
            }

            // In mode 0 the access filter runs outside the try, so an exception from it is not
            // turned into an empty list; the trailing argument is 1 here.
            List allowed = ContentAccessRules.filterAllowedMovies(activity, list);
            activity.mainHandler.post(new MoviesResultTask(tag, activity, category, allowed, 1));
            return;
         }

         default: {
            MoviesActivity activity = this.activity;
            String category = this.category;
            List list;
            try {
               CatalogDatabase catalog = activity.dbHelper;
               if (catalog == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("repo");
                  throw null;
               }
               // Here the filter runs inside the try, so its exceptions also give an empty list.
               list = ContentAccessRules.filterAllowedMovies(activity, catalog.searchPaged(page, activity.pageSize, category));
            } catch (Exception e) {
               list = EmptyList.INSTANCE;
            }

            // Searches pass 0 as the trailing argument where category loads pass 1.
            activity.mainHandler.post(new MoviesResultTask(tag, activity, category, list, 0));
            return;
         }
      }
   }

   public MoviesLoadTask(String category, MoviesActivity activity, int page, int tag) {
      this.mode = 0;
      this.category = category;
      this.activity = activity;
      this.page = page;
      this.tag = tag;
   }
}
