/*
 * Saves the adult-block switch state into the activity's player preferences, then starts the
 * activity's immediate settings upload.
 */
package com.pribenia.flix

internal class AdultBlockToggleCallback(
    private val activity: ConfigActivity
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        activity.prefs.edit().putBoolean("adult_block_enabled", checked).apply()
        activity.salvarConfiguracoesInstantaneamente()
    }
}
