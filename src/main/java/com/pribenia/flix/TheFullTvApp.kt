/*
 * Sets up application services when the process starts. Each step has its own try block, so a step
 * that throws does not stop the later ones. It then checks a stored timestamp and starts a
 * background cache-cleaning thread once three days have passed.
 */
package com.pribenia.flix

import android.app.Application
import android.content.Context
import app.core.AlarmScheduler
import app.core.AppInitializer
import kotlin.concurrent.thread

class TheFullTvApp : Application() {

    override fun onCreate() {
        super.onCreate()

        try { AppInitializer.initialize(this) } catch (e: Exception) {}
        try { BaseUrl.initialize(this) } catch (e: Exception) {}

        try { DevicePulseService.attach(this) } catch (e: Exception) {}
        try { AlarmScheduler.schedule(this) } catch (e: Exception) {}

        try {
            val appContext: Context = applicationContext
            val prefs = appContext.getSharedPreferences("premium_cache_cleaner_v1", Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            val last = prefs.getLong("last_clean_at", 0L)
            // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
            val threeDays = 3L * 24L * 60L * 60L * 1000L
            // Clean the premium cache in the background at most once every three days
            if (now - last >= threeDays) {
                // The timestamp is saved before the thread starts, so a failed clean waits for the
                // next window.
                prefs.edit().putLong("last_clean_at", now).apply()
                thread(
                    name = "premium-cache-auto-clean",
                    block = CacheCleanTask(appContext, now)
                )
            }
        } catch (e: Exception) {}
    }
}
