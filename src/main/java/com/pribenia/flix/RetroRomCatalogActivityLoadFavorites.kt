/*
 * Reads favorites from the repository and converts them to GameItems with empty description, year
 * and rating. It then passes them to RetroRomCatalogActivityShowFavorites through runOnMain.
 */
package com.pribenia.flix

import app.core.GameItem

class RetroRomCatalogActivityLoadFavorites(private val activity: RetroRomCatalogActivity, private val refresh: Boolean) : Function0<Unit> {
    override fun invoke() {
        val favoriteGames = try {
            activity.repository.getFavoriteGames()
        } catch (e: Exception) {
            // A repository failure shows as an empty favorites list, not as an error.
            emptyList()
        }
        activity.runOnMain(RetroRomCatalogActivityShowFavorites(
            activity,
            ArrayList(favoriteGames.map { GameItem(title = it.title, slug = it.slug, description = "", coverImage = it.coverImage, platform = it.platform, releaseYear = "", rating = "") }),
            refresh
        ))
    }
}
