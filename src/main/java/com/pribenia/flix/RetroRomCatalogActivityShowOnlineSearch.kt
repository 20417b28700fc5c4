/*
 * Empties the grid and shows a searching status while no cached entries exist.
 */
package com.pribenia.flix

class RetroRomCatalogActivityShowOnlineSearch(private val activity: RetroRomCatalogActivity) : Function0<Unit> {
    override fun invoke() {
        activity.games = emptyList()
        activity.gameAdapter.notifyDataSetChanged()
        activity.showLoadingStatus("Buscando ROMs online...", true)
    }
}
