/*
 * Loads recent catalog entries and runs warm-up work for the home screen, then marks the home
 * screen ready.
 */
package com.pribenia.flix

import app.core.ThemeCache
import app.core.WarmupTasks

internal class HomePreWarmTask(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        try {
            val startupDb = CatalogDatabase(activity)
            // Each step catches its own errors, so one failure doesn't skip the steps after it.
            try { startupDb.getRecentMovies(12) } catch (_: Exception) {}
            try { startupDb.getRecentSeries(12) } catch (_: Exception) {}
            try {
                WarmupTasks.init(activity, activity.isLowRamDevice)
            } catch (_: Exception) {}
            ThemeCache.instance.markHomeReady("premium_4")
        } catch (_: Exception) {
        } finally {
            // Runs in finally, so warm-up is reported finished even when every step fails.
            com.pribenia.flix.LoginActivity.setLoginWarmFinished(activity)
        }
    }
}
