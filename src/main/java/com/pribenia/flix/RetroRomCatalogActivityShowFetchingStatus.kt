/*
 * Shows a status while a page is being fetched.
 */
package com.pribenia.flix

class RetroRomCatalogActivityShowFetchingStatus(private val activity: RetroRomCatalogActivity, private val refresh: Boolean) : Function0<Unit> {
    override fun invoke() {
        // Scroll is kept only when refreshing a non-empty list. Loading more pages always resets
        // it.
        val shouldResetScroll = !refresh || activity.games.isEmpty()
        activity.showLoadingStatus(if (refresh) "Atualizando ROMs..." else "Carregando mais ROMs...", shouldResetScroll)
    }
}
