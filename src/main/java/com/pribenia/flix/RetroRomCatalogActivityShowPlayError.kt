/*
 * Resets the detail progress after a failed ROM open and shows the error message or a default
 * text.
 */
package com.pribenia.flix

class RetroRomCatalogActivityShowPlayError(private val activity: RetroRomCatalogActivity, private val error: Exception) : Function0<Unit> {
    override fun invoke() {
        activity.lastDetailSlug = ""
        activity.hideDetailProgress()
        activity.showLoadingStatus(error.message ?: "Erro ao abrir ROM", false)
        activity.updateDetailPanel()
    }
}
