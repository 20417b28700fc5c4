/*
 * Shows cached games with their page number, then refreshes the detail panel with the refresh flag
 * set to true.
 */
package com.pribenia.flix

import app.core.GameItem

class RetroRomCatalogActivityShowSavedPage(private val activity: RetroRomCatalogActivity, private val page: Int, private val games: List<GameItem>) : Function0<Unit> {
    override fun invoke() {
        activity.currentPage = page
        activity.games = games
        activity.gameAdapter.notifyDataSetChanged()
        activity.showLoadingStatus("${activity.games.size} ROMs salvas no SQLite", false)
        RetroRomCatalogActivity.updateDetailAfterLoad(activity, true)
    }
}
