/*
 * Stores one quality choice. It clears every q_* and quality_* flag, sets the chosen keys, mirrors
 * each one into its quality_* twin, commits, then relabels and closes.
 */
package com.pribenia.flix

import android.app.Dialog
import android.content.SharedPreferences
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowQualityDialog1Row1(
    private val preferences: SharedPreferences,
    private val qualities: List<String>,
    private val onApplied: Function0<Unit>,
    private val dialog: Dialog
) : Function0<Unit> {
    override fun invoke() {
        val e = preferences.edit()
        // Clearing first leaves only the new choice set, so an earlier FHD cannot outrank a new HD
        // choice in the label precedence.
        e.putBoolean("q_auto", false)
        e.putBoolean("q_sd", false)
        e.putBoolean("q_hd", false)
        e.putBoolean("q_fhd", false)
        e.putBoolean("quality_auto", false)
        e.putBoolean("quality_sd", false)
        e.putBoolean("quality_hd", false)
        e.putBoolean("quality_fhd", false)
        // For ["q_sd"], both q_sd and quality_sd become true. A key not listed in the when below
        // is set alone.
        qualities.forEach { key ->
            e.putBoolean(key, true)
            when (key) {
                "q_fhd" -> e.putBoolean("quality_fhd", true)
                "q_sd" -> e.putBoolean("quality_sd", true)
                "q_hd" -> e.putBoolean("quality_hd", true)
                "q_auto" -> e.putBoolean("quality_auto", true)
            }
        }
        e.apply()
        onApplied()
        dialog.dismiss()
    }
}
