package com.pribenia.flix

import android.content.Context

/**
 * The games-API base (retro catalog, platforms, netplay). getBaseUrl, getGamesApiBaseUrl and apiBaseUrl
 * are one setting: the system property [PROPERTY], else the prefs file [PREFS_NAME]; unset, it is blank.
 */
object AppConfig {
    const val PREFS_NAME = "games_api_config"
    const val PREFS_KEY = "games_api_base_url"
    const val PROPERTY = "flix.games_api_base_url"

    @JvmStatic
    fun getGamesApiBaseUrl(context: Context): String = HostSetting.read(context, PROPERTY, PREFS_NAME, PREFS_KEY)

    @JvmStatic
    fun setGamesApiBaseUrl(context: Context, url: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_KEY, url.trim()).apply()
    }

    @JvmStatic
    fun getBaseUrl(context: Context): String = getGamesApiBaseUrl(context)

    @JvmStatic
    fun apiBaseUrl(context: Context): String = getGamesApiBaseUrl(context)

    /**
     * The token of the game-schedule feeds (DrawableUtils.buildFeedUrl), a setting like the base: the system
     * property `flix.games_api_token`, else the key `games_api_token` of [PREFS_NAME]; unset, it is blank and
     * the feed URL goes without it.
     */
    @JvmStatic
    fun getAccessToken(context: Context): String =
        System.getProperty("flix.games_api_token").orEmpty().trim().ifEmpty {
            context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("games_api_token", "").orEmpty().trim()
        }
}
