/*
 * Reports a fetch failure. If games are already listed, it says cached ROMs are in use. It then
 * clears the loading flag.
 */
package com.pribenia.flix

class RetroRomCatalogActivityShowFetchError(private val activity: RetroRomCatalogActivity, private val error: Exception) : Function0<Unit> {
    override fun invoke() {
        activity.showLoadingStatus(if (activity.games.isEmpty()) "Falha ao carregar ROMs: ${error.message ?: "erro"}" else "Usando ROMs salvas no SQLite", false)
        activity.isLoadingPage = false
    }
}
