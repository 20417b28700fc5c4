package com.pribenia.flix

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

// Limpa o time favorito e monta de novo a lista de times com o texto digitado.
internal class TeamClearAction(
    private val teamRef: Ref.ObjectRef<String>,
    private val teamView: TextView,
    private val teamInput: EditText,
    private val layout: LinearLayout,
    private val teams: List<String>,
    private val activity: ClassificacaoActivity
) : () -> Unit {
    /**
     * Clears the shared ref that the dialog reads when saving, then rebuilds the list using the
     * current search text, empty if there is none.
     */
    override fun invoke() {
        teamRef.element = ""
        teamView.setText("Time favorito: nenhum")
        activity.renderTeamList(
            teamInput,
            layout,
            teamView,
            activity,
            teamInput.text?.toString().orEmpty(),
            teams,
            teamRef
        )
    }
}
