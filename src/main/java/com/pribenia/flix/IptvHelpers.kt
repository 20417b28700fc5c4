package com.pribenia.flix

import android.content.Context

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
}
