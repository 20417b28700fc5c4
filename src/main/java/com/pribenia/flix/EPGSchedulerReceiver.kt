/*
 * Handles a scheduled-programme alarm by opening the TV player on the channel carried in the
 * broadcast extras. Channel name, logo, URL and the programme start, end and title are read with
 * empty or zero defaults. Without a URL the broadcast is ignored. The values are forwarded to
 * PlayerActivityTv, with the name and URL under both the auto_ and plain keys.
 */
package com.pribenia.flix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

class EPGSchedulerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val canalNome = intent.getStringExtra("canal_nome") ?: ""
        val canalLogo = intent.getStringExtra("canal_logo") ?: ""
        val canalUrl = intent.getStringExtra("canal_url") ?: ""
        val epgStart = intent.getLongExtra("epg_start", 0L)
        val epgEnd = intent.getLongExtra("epg_end", 0L)
        val epgTitle = intent.getStringExtra("epg_title") ?: ""

        if (canalUrl.isBlank()) return

        // Adquire WakeLock curto ao receber o alarme.
        try {
            val pm = context.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager
            val lock = pm.newWakeLock(
                android.os.PowerManager.PARTIAL_WAKE_LOCK,
                "tvbox:epg_schedule_wakelock"
            )
            try {
                lock.acquire(7000L)
                lock.release()
            } catch (_: Exception) {}
        } catch (_: Exception) {}

        try {
            // NEW_TASK is needed to start an activity from a receiver context; with CLEAR_TASK any
            // existing task is cleared, leaving the player as its only activity.
            val playerIntent = Intent(context, PlayerActivityTv::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("auto_channel_name", canalNome)
                putExtra("canal_nome", canalNome)
                putExtra("canal_logo", canalLogo)
                putExtra("auto_channel_url", canalUrl)
                putExtra("url", canalUrl)
                putExtra("epg_start", epgStart)
                putExtra("epg_end", epgEnd)
                putExtra("epg_title", epgTitle)
                putExtra("play_list_enabled", true)
                putExtra("from_epg_schedule", true)
            }
            // Launch failures are swallowed, so a missed alarm leaves no trace here.
            context.startActivity(playerIntent)
        } catch (_: Exception) {}
    }
}
