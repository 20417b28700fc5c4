/*
 * Shows cached catalog entries for the current platform and search query when there are any, or
 * otherwise an "online search" state. It then fetches the requested page from the network in both
 * cases.
 */
package com.pribenia.flix

import app.core.GameItem

class RetroRomCatalogActivityLoadPage(private val activity: RetroRomCatalogActivity, private val page: Int, private val refresh: Boolean) : Function0<Unit> {
    override fun invoke() {
        val saved = try { DatabaseHelper.loadCatalogEntries(activity.repository, activity.platformSlug, activity.searchQuery) } catch (e: Exception) { emptyList() }
        if (saved.isNotEmpty()) {
            val savedGames = ArrayList(saved.map { GameItem(it.title, it.slug, it.platform, it.cover, it.description, it.year, it.rating) })
            val deduplicated = RetroRomCatalogActivity.removeDuplicateGames(activity, savedGames)
            // The highest cached page number becomes currentPage, defaulting to 1.
            val savedPage = saved.maxOfOrNull { it.page } ?: 1
            activity.runOnMain(RetroRomCatalogActivityShowSavedPage(activity, savedPage, deduplicated))
        } else {
            activity.runOnMain(RetroRomCatalogActivityShowOnlineSearch(activity))
        }
        // The fetch runs even when cached entries were shown, so fresh results can replace them.
        RetroRomCatalogActivity.fetchGamesPage(activity, page, refresh)
    }
}
