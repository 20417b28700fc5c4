/*
 * Replaces the game list with favorites and updates the grid, status text and detail panel.
 */
package com.pribenia.flix

import app.core.GameItem

class RetroRomCatalogActivityShowFavorites(
    private val activity: RetroRomCatalogActivity,
    private val games: ArrayList<GameItem>,
    private val refresh: Boolean
) : Function0<Unit> {
    override fun invoke() {
        activity.games = games
        activity.gameAdapter.notifyDataSetChanged()
        activity.statusView.text = if (activity.games.isEmpty()) {
            "Nenhuma ROM favorita"
        } else {
            "${activity.games.size} ROMs favoritas"
        }
        // The refresh flag passes straight through to updateDetailAfterLoad.
        RetroRomCatalogActivity.updateDetailAfterLoad(activity, refresh)
    }
}
