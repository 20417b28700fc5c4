package com.pribenia.flix

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.core.Account
import app.core.LoginImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Small helpers the screens share. Only the members whose dependencies exist are here; the
 * dialogs (startCacheDownloadDefault, prepare, syncState, showBlockedCategoriesDialog,
 * showControlCentral ...) are still to be written.
 */
object IptvHelpers {
    /** Density-independent pixels to pixels, truncated like the other dpToPx helpers of the app. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

    @JvmStatic
    fun dp(context: Context, dp: Int): Int = dpToPx(context, dp)

    /** After a successful index the daily catalog update is not due again today (prefs iptv last_auto_update_day). */
    @JvmStatic
    fun markDbAutoUpdateNotDue(context: Context) {
        context.applicationContext.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
            .putString("last_auto_update_day", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
            .apply()
    }

    /** After a failed download or index the catalog update is due again: the day of the last success is cleared. */
    @JvmStatic
    fun forceDbAutoUpdate(context: Context) {
        context.applicationContext.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
            .remove("last_auto_update_day")
            .apply()
    }

    private const val CACHE_SERVICE = "com.pribenia.flix.M3UCacheService"
    private const val DB_AUTO_UPDATE_REQUEST_CODE = 24041

    /** At the splash: the panel base URL is read before any start call. */
    @JvmStatic
    fun initialize(context: Context) {
        BaseUrl.initialize(context)
    }

    /** At the splash: the login screen's images are fetched ahead. */
    @JvmStatic
    fun preload(context: Context) {
        LoginImageLoader.preloadImages(context)
    }

    /** Arms the daily catalog update (M3UCacheService with auto_update), replacing an armed one. */
    @JvmStatic
    fun scheduleDbAutoUpdate(context: Context) {
        val appContext = context.applicationContext
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        val intent = Intent().setClassName(appContext, CACHE_SERVICE)
            .putExtra("auto_update", true)
            .putExtra("update_reason", "scheduled_24h")
        val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val pending = if (Build.VERSION.SDK_INT >= 26) {
            PendingIntent.getForegroundService(appContext, DB_AUTO_UPDATE_REQUEST_CODE, intent, flags)
        } else {
            PendingIntent.getService(appContext, DB_AUTO_UPDATE_REQUEST_CODE, intent, flags)
        }
        alarmManager.cancel(pending)
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
            AlarmManager.INTERVAL_DAY, pending)
    }

    /**
     * Starts the catalog update when today's has not succeeded yet (prefs iptv last_auto_update_day),
     * no download runs and an account is stored.
     */
    @JvmStatic
    fun autoUpdateIfDue(context: Context) {
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences("iptv", Context.MODE_PRIVATE)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        if (prefs.getString("last_auto_update_day", "") == today || prefs.getBoolean("download_running", false)) return
        val host = prefs.getString("host", "").orEmpty().trim().trimEnd('/')
        val user = prefs.getString("user", "").orEmpty().trim()
        val pass = prefs.getString("pass", "").orEmpty().trim()
        if (host.isEmpty() || user.isEmpty() || pass.isEmpty()) return
        val intent = Intent().setClassName(appContext, CACHE_SERVICE)
        AutoUpdateIntentConfigurator("scheduled_24h", Account(host, user, pass, "", "", "", "")).invoke(intent)
        if (Build.VERSION.SDK_INT >= 26) appContext.startForegroundService(intent) else appContext.startService(intent)
    }
}
