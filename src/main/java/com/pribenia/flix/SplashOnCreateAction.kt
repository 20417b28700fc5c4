/*
 * Runs the splash start-up initialisation: three helper initialisers, each wrapped so one failure
 * does not stop the next, then a throttled cache clean on its own thread.
 */
package com.pribenia.flix

import android.content.Context
import app.core.WarmupTasks
import kotlin.concurrent.thread

internal class SplashOnCreateAction(private val activity: InitialSplashActivity) : () -> Unit {
    override fun invoke() {
        try { IptvHelpers.initialize(activity.applicationContext) } catch (e: Exception) {}
        try { IptvHelpers.preload(activity.applicationContext) } catch (e: Exception) {}
        try { WarmupTasks.init(activity.applicationContext, false) } catch (e: Exception) {}
        try {
            val appContext = activity.applicationContext.applicationContext
            val premiumPrefs = appContext.getSharedPreferences("premium_cache_cleaner_v1", Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            val last = premiumPrefs.getLong("last_clean_at", 0L)
            // Limpeza automática no máximo a cada 3 dias
            if (now - last >= 259200000L) {
                // The timestamp is saved before the thread starts, so a clean that fails is not
                // retried until another three days pass.
                premiumPrefs.edit().putLong("last_clean_at", now).apply()
                thread(name = "premium-cache-auto-clean") {
                    PremiumCacheCleaner.clean(appContext, now)
                }
            }
        } catch (e: Exception) {}
    }
}
