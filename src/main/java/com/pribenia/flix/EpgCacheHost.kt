package com.pribenia.flix

import android.content.Context

/**
 * The EPG cache API host of EPGCacheService is a setting: the system property [PROPERTY], else the
 * prefs file [PREFS_NAME]; unset, it is the named host [DEFAULT].
 */
object EpgCacheHost {
    const val PREFS_NAME = "epg_cache_config"
    const val PREFS_KEY = "epg_cache_base_url"
    const val PROPERTY = "flix.epg_cache_base_url"
    const val DEFAULT = "https://epg.tvbox.example"

    @JvmStatic
    fun base(context: Context): String = HostSetting.read(context, PROPERTY, PREFS_NAME, PREFS_KEY).ifEmpty { DEFAULT }

    @JvmStatic
    fun setBase(context: Context, url: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_KEY, url.trim()).apply()
    }
}
