package com.pribenia.flix

import android.widget.TextView
import kotlin.jvm.internal.Ref

// Guarda o time escolhido como favorito e mostra o nome dele no texto.
internal class TeamSelectedAction(
    private val teamRef: Ref.ObjectRef<String>,
    private val teamView: TextView
) : (String) -> Unit {
    /**
     * Updates only the shared ref and the label; nothing is saved until the settings are saved.
     */
    override fun invoke(team: String) {
        teamRef.element = team
        teamView.setText("Time favorito: $team")
    }
}
