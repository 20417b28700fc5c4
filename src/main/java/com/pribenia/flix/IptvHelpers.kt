package com.pribenia.flix

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Small helpers the screens share. Only the members whose dependencies exist are here; the
 * database auto-update scheduling and the dialogs (scheduleDbAutoUpdate, autoUpdateIfDue,
 * markDbAutoUpdateNotDue, forceDbAutoUpdate, startCacheDownloadDefault, prepare, syncState,
 * showBlockedCategoriesDialog, showControlCentral ...) are still to be written.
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
}
