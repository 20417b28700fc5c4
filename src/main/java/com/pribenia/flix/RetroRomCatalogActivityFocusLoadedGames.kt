/*
 * Moves focus to the loaded games and selects the remembered game by slug or title. It falls back
 * to the first item, or to the back button when the list is empty.
 */
package com.pribenia.flix

class RetroRomCatalogActivityFocusLoadedGames(private val activity: RetroRomCatalogActivity) : Function0<Unit> {
    override fun invoke() {
        var targetIndex = -1
        if (activity.selectedGameSlug.isNotBlank() || activity.selectedGameTitle.isNotBlank()) {
            val targetSlug = activity.selectedGameSlug.lowercase()
            val targetTitle = activity.selectedGameTitle.lowercase()
            // Matching ignores case, and only the first matching game is kept.
            activity.games.forEachIndexed { gameIndex, game ->
                if (targetIndex < 0 && ((targetSlug.isNotBlank() && game.slug.lowercase() == targetSlug) || (targetTitle.isNotBlank() && game.title.lowercase() == targetTitle))) {
                    targetIndex = gameIndex
                }
            }
        }
        if (activity.games.isNotEmpty()) {
            activity.gameGrid.requestFocus()
            activity.gameGrid.setSelection(if (targetIndex >= 0) targetIndex else 0)
            // selectedIndex is set together with the grid selection so the detail panel reads the
            // same game.
            activity.selectedIndex = if (targetIndex >= 0) targetIndex else 0
            activity.updateDetailPanel()
            activity.gameAdapter.notifyDataSetChanged()
        } else {
            activity.backButton.requestFocus()
        }
    }
}
