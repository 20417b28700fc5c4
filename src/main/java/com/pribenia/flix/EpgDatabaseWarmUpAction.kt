/*
 * Decides at startup whether the EPG table must be rebuilt. When no download is running and the
 * cache is marked ready, a non-empty table updated less than 24 hours ago is kept. Otherwise
 * scheduled syncs are cancelled, the table is rebuilt, and the cache service is forced if nothing
 * was imported. In any other state only the periodic sync is scheduled.
 */
package com.pribenia.flix

import android.content.Context
import android.content.Intent
import common.EpgSyncScheduler

internal class EpgDatabaseWarmUpAction(private val activity: InitialSplashActivity) : () -> Unit {
    override fun invoke() {
        try {
            var imported = 0
            val prefs = activity.getSharedPreferences("iptv", Context.MODE_PRIVATE)
            if (!prefs.getBoolean("download_running", false) && prefs.getBoolean("cache_pronto", false)) {
                val database = CatalogDatabase(activity)
                var updatedAt = 0L
                try {
                    updatedAt = database.prefs.getLong("epg_db_updated_at", 0L)
                } catch (e: Exception) {}
                // O banco de EPG ainda está preenchido e tem menos de 24 horas
                try {
                    // 24 * 3600000L is 86,400,000 ms. An unreadable timestamp stays 0 and forces a
                    // rebuild, while an update 23 hours old returns early.
                    if (updatedAt > 0L && CatalogDatabase.countRows(database.helper.readableDatabase, "epg") > 0L
                        && System.currentTimeMillis() - updatedAt < 24 * 3600000L) {
                        return
                    }
                } catch (e: Exception) {}
                try {
                    EpgSyncScheduler.cancel(activity)
                    EpgSyncScheduler.setScheduled(activity, false)
                } catch (e: Exception) {}
                try {
                    imported = CatalogDatabase.buildEpgTable(database)
                } catch (e: Exception) {}
                // imported stays 0 when buildEpgTable throws, so a failed build also starts the
                // forced service.
                if (imported <= 0) {
                    activity.startService(Intent(activity, EPGCacheService::class.java).putExtra("force", true))
                }
            } else {
                EpgSyncScheduler.schedule(activity)
            }
        } catch (e: Exception) {}
    }
}
