/*
 * Builds a five-entry adult settings dialog from the activity's player preferences; a tap on any
 * entry goes to a DialogClickListener made with the same activity and code 0.
 */
package com.pribenia.flix

import android.app.AlertDialog

internal class AdultSettingsCallback(
    private val activity: ConfigActivity
) : () -> Unit {

    override fun invoke() {
        val prefs = activity.prefs
        // The first label reflects adult_block_enabled, which counts as true when the key is
        // missing.
        val options = arrayOf<CharSequence>(
            if (prefs.getBoolean("adult_block_enabled", true)) "Desativar bloqueio adulto" else "Ativar bloqueio adulto",
            "Alterar PIN",
            "Bloquear categorias de Filmes",
            "Bloquear categorias de Séries",
            "Bloquear categorias Ao Vivo"
        )

        AlertDialog.Builder(activity)
            .setTitle("Configurações Adulto")
            .setItems(
                options,
                DialogClickListener(activity, 0)
            )
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
