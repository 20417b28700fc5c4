/*
 * Applies one fetched catalog page to the activity. It records the page number and whether more
 * pages exist, merges the new games into the list, refreshes the grid, status and detail panel,
 * and clears isLoadingPage last so the next page load can start.
 */
package com.pribenia.flix

import app.core.GameItem

class RetroRomCatalogActivityApplyPage(private val activity: RetroRomCatalogActivity, private val page: Int, private val hasMore: Boolean, private val firstPage: Boolean, private val games: ArrayList<GameItem>) : Function0<Unit> {
    override fun invoke() {
        activity.currentPage = page
        activity.pendingRefresh = hasMore
        // On a first page, an empty result keeps the games already shown instead of blanking the
        // grid. Later pages are appended, and the merged list is deduplicated.
        val merged = if (firstPage) if (games.isNotEmpty()) games else activity.games else activity.games + games
        activity.games = RetroRomCatalogActivity.removeDuplicateGames(activity, merged)
        activity.gameAdapter.notifyDataSetChanged()
        val statusText = if (activity.games.isEmpty()) {
            "Nenhuma ROM compativel encontrada"
        } else {
            // For example, with platformCount 3 the status reads "40 de 3 ROMs carregadas". A
            // count of zero or less drops the suffix.
            val platformSuffix = activity.platformCount.takeIf { it > 0 }?.let { " de $it" }.orEmpty()
            "${activity.games.size}$platformSuffix ROMs carregadas${if (activity.pendingRefresh) "  mais paginas disponiveis" else ""}"
        }
        activity.showLoadingStatus(statusText, false)
        RetroRomCatalogActivity.updateDetailAfterLoad(activity, firstPage && activity.selectedIndex == 0)
        activity.isLoadingPage = false
    }
}
