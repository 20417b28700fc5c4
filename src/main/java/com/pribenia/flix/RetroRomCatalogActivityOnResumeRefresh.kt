/*
 * Refreshes the detail panel and grid focus when the activity resumes. On any exception it tries
 * plain grid focus and ignores a second failure.
 */
package com.pribenia.flix

class RetroRomCatalogActivityOnResumeRefresh(private val activity: RetroRomCatalogActivity) : Function0<Unit> {
    override fun invoke() {
        try {
            activity.updateDetailPanel()
            activity.focusGrid()
        } catch (e: Exception) {
            try { activity.gameGrid.requestFocus() } catch (e1: Exception) {}
        }
    }
}
