package com.pribenia.flix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.requestEpgUpdate
import common.EpgSyncScheduler

/**
 * The daily EPG cache alarm (scheduleEpgCacheAlarm, action EPG_NODE_CACHE_UPDATE) starts
 * EPGCacheService when the cache is due; after a reboot the lost alarm is armed again.
 */
class EpgNodeCacheReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                // The alarm died with the reboot: the recorded time is dropped so it is armed again.
                EpgSyncScheduler.setScheduled(context, false)
                requestEpgUpdate(context, true)
            }
            else -> requestEpgUpdate(context, false)
        }
    }
}
