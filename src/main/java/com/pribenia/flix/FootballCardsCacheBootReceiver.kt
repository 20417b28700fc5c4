/*
 * On every broadcast it receives, asks AlarmScheduler to reschedule, and swallows any exception so
 * the receiver never crashes.
 */
package com.pribenia.flix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.AlarmScheduler

class FootballCardsCacheBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        try {
            AlarmScheduler.reschedule(context)
        } catch (_: Exception) {
        }
    }
}
