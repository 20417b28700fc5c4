/*
 * Updates the download progress only for the game still shown in detail. Below 100 the label says
 * it is downloading, and at 100 it says it is installing.
 */
package com.pribenia.flix

import app.core.GameItem
import app.core.PreparedResult

class RetroRomCatalogActivityShowProgress(private val activity: RetroRomCatalogActivity, private val game: GameItem, private val progress: PreparedResult) : Function0<Unit> {
    override fun invoke() {
        if (activity.lastDetailSlug == game.slug) {
            activity.showDetailProgress(progress.percent, if (progress.percent < 100) "Baixando e instalando" else "Instalando jogo")
        }
    }
}
