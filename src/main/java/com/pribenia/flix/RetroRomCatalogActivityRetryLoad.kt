/*
 * Calls fetchGamesPage again with the same page and refresh flag.
 */
package com.pribenia.flix

class RetroRomCatalogActivityRetryLoad(private val activity: RetroRomCatalogActivity, private val page: Int, private val refresh: Boolean) : Function0<Unit> {
    override fun invoke() {
        RetroRomCatalogActivity.fetchGamesPage(activity, page, refresh)
    }
}
