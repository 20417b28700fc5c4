package com.pribenia.flix

import android.content.Context

/**
 * A server address the app reads as a setting: the system property wins, then the key of the
 * prefs file; trimmed, without a trailing slash, blank when neither is set.
 */
object HostSetting {
    @JvmStatic
    fun read(context: Context, property: String, prefsName: String, prefsKey: String): String =
        System.getProperty(property).orEmpty().trim().ifEmpty {
            context.applicationContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString(prefsKey, "").orEmpty().trim()
        }.trimEnd('/')
}
