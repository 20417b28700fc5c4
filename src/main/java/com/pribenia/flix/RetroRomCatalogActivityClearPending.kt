/*
 * Runs after a launch delay to reset the detail progress and refresh the list and panel. It acts
 * only if the launched game is still the one shown in detail.
 */
package com.pribenia.flix

import app.core.GameItem

class RetroRomCatalogActivityClearPending(private val activity: RetroRomCatalogActivity, private val game: GameItem) : Function0<Unit> {
    override fun invoke() {
        if (activity.lastDetailSlug == game.slug) {
            activity.lastDetailSlug = ""
            activity.hideDetailProgress()
            activity.updateDetailPanel()
            activity.games = RetroRomCatalogActivity.removeDuplicateGames(activity, activity.games)
            activity.gameAdapter.notifyDataSetChanged()
        }
    }
}
