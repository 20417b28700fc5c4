/*
 * Shows a list of adult-content actions. The first entry's wording depends on the stored block
 * setting, and a tap on any entry goes to StreamTypeChoiceListener with mode 2.
 */
package com.pribenia.flix

import android.app.AlertDialog
import android.content.SharedPreferences
import app.core.StreamTypeChoiceListener
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowActions1(
    private val activity: Premium4UnifiedActivity,
    private val preferences: SharedPreferences
) : Function0<Unit> {
    override fun invoke() {
        val c = preferences
        // adult_block_enabled defaults to true, so with nothing stored the first entry offers to
        // disable the block.
        val items = arrayOf(
            if (c.getBoolean("adult_block_enabled", true)) "Desativar bloqueio adulto" else "Ativar bloqueio adulto",
            "Alterar senha adulto",
            "Bloquear categorias de canais",
            "Bloquear categorias de filmes",
            "Bloquear categorias de s\u00E9ries"
        )
        AlertDialog.Builder(activity).setTitle("Configurar adultos")
            .setItems(items, StreamTypeChoiceListener(2, c, activity)).setNegativeButton("Cancelar", null).show()
    }
}
