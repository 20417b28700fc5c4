/*
 * Serves as the save callback of a settings dialog. It writes five checkbox states and the trimmed
 * favorite team into the "football_game_settings" preferences, closes the dialog and reloads the
 * activity's list. It then reads those values back from the same preferences file. When a
 * non-blank team is stored and the activity holds games data, it submits a TaskRunner2 job on the
 * activity's executor. The team is read from the Ref.ObjectRef only at call time, so whatever was
 * last written into that holder is what gets saved.
 */
package com.pribenia.flix

import android.app.Dialog
import android.content.Context
import android.widget.CheckBox
import android.widget.Toast
import app.core.TaskRunner2
import kotlin.jvm.internal.Ref

// Salva as preferências dos jogos, recarrega a lista e, com time favorito, processa os jogos dele.
internal class SaveSettingsAction(
    private val activity: ClassificacaoActivity,
    private val brasileiraoBox: CheckBox,
    private val copaBox: CheckBox,
    private val premierBox: CheckBox,
    private val basqueteBox: CheckBox,
    private val outrosBox: CheckBox,
    private val teamRef: Ref.ObjectRef<String>,
    private val dialog: Dialog
) : () -> Unit {
    override fun invoke() {
        // apply() updates the in-memory preferences at once and writes to disk later, so the reads
        // below already see the values saved here.
        activity.getSharedPreferences(
                "football_game_settings",
                Context.MODE_PRIVATE
            )
            .edit()
            .putBoolean(
                "show_brasileirao",
                brasileiraoBox.isChecked
            )
            .putBoolean(
                "show_copa",
                copaBox.isChecked
            )
            .putBoolean(
                "show_premier",
                premierBox.isChecked
            )
            .putBoolean(
                "show_basquete",
                basqueteBox.isChecked
            )
            .putBoolean(
                "show_outros",
                outrosBox.isChecked
            )
            .putString(
                "favorite_team",
                teamRef.element.trim()
            )
            .apply()

        dialog.dismiss()

        activity.reloadList("")

        val preferences =
            activity.getSharedPreferences(
                "football_game_settings",
                Context.MODE_PRIVATE
            )

        // The default of true is used only when a key is absent; after the writes above all five
        // keys exist, so each value equals its checkbox state.
        val brasileirao =
            preferences.getBoolean(
                "show_brasileirao",
                true
            )

        val copa =
            preferences.getBoolean(
                "show_copa",
                true
            )

        val premier =
            preferences.getBoolean(
                "show_premier",
                true
            )

        val basquete =
            preferences.getBoolean(
                "show_basquete",
                true
            )

        val outros =
            preferences.getBoolean(
                "show_outros",
                true
            )

        // orEmpty covers the nullable return of getString; since the value was trimmed before
        // saving, a team typed as only spaces is stored as blank.
        val favoriteTeam =
            preferences.getString(
                "favorite_team",
                ""
            ).orEmpty()

        // A blank favorite team skips the background job entirely.
        if (favoriteTeam.isNotBlank()) {
            // When gamesJson is null no job is submitted; otherwise TaskRunner2 receives the
            // activity, the games array, the team and the number 2.
            activity.gamesJson?.let { matchesArray ->
                activity.executor.execute(
                    TaskRunner2(
                        activity,
                        matchesArray,
                        favoriteTeam,
                        2
                    )
                )
            }
        }

        // The confirmation toast appears whether or not a job was submitted.
        Toast.makeText(
            activity,
            "Configuração salva",
            Toast.LENGTH_SHORT
        ).show()
    }
}
