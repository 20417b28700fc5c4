/*
 * Refreshes football cards on a daemon thread, then reschedules through AlarmScheduler. goAsync
 * keeps the broadcast alive after onReceive returns. Loading errors are ignored.
 */
package com.pribenia.flix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.AlarmScheduler
import kotlin.concurrent.thread

class FootballCardsCacheReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pendingResult = goAsync()
        thread(start = true, isDaemon = true, name = "football-cards-refresh") {
            try {
                val appContext = context.applicationContext
                GameScheduleHelper.loadFootballCards(appContext, DatabaseHelper(appContext), false)
            } catch (_: Exception) {
            } finally {
                try {
                    AlarmScheduler.reschedule(context)
                } catch (_: Exception) {
                }
                // Called in finally, so the pending broadcast is always released, even if loading
                // or rescheduling fails.
                pendingResult.finish()
            }
        }
    }
}
