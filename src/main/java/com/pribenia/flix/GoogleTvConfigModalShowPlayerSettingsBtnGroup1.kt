/*
 * Saves the toggle's new value to show_channel_quality, the same key the settings screen reads for
 * the row's state.
 */
package com.pribenia.flix

import android.content.SharedPreferences
import kotlin.jvm.functions.Function1

internal class GoogleTvConfigModalShowPlayerSettingsBtnGroup1(
    private val preferences: SharedPreferences
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        preferences.edit().putBoolean("show_channel_quality", it).apply()
    }
}
