/*
 * Predicate that casts its argument to SeriesItem and reports whether ImagePreloader.isAnimeTitle
 * accepts its name or its genre.
 */
package com.pribenia.flix

import app.core.SeriesItem

object AnimeTitleFilter : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? {
        return (item as SeriesItem).run {
            ImagePreloader.isAnimeTitle(name) || ImagePreloader.isAnimeTitle(genre)
        }
    }
}
