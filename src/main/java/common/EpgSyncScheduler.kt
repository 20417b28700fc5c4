package common

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.core.scheduleEpgCacheAlarm
import com.pribenia.flix.EpgNodeCacheReceiver

/**
 * The periodic EPG cache sync of EpgDatabaseWarmUpAction: the alarm that app.core's
 * scheduleEpgCacheAlarm (IoUtils.kt) arms for EpgNodeCacheReceiver, and the armed time it records
 * in prefs `iptv`, key `epg_node_cache_alarm_at`.
 */
object EpgSyncScheduler {
    @JvmStatic
    fun schedule(context: Context) {
        scheduleEpgCacheAlarm(context)
    }

    /** Cancels the armed alarm (the same PendingIntent scheduleEpgCacheAlarm builds). */
    @JvmStatic
    fun cancel(context: Context) {
        val appContext = context.applicationContext
        // The component and action must match the intent scheduleEpgCacheAlarm uses, or the lookup
        // finds nothing.
        val intent = Intent(appContext, EpgNodeCacheReceiver::class.java)
        intent.action = "com.pribenia.flix.EPG_NODE_CACHE_UPDATE"
        // With FLAG_NO_CREATE this returns null when no alarm is armed, and then there is nothing
        // to cancel. Request code 24041 must match too.
        val pending = PendingIntent.getBroadcast(
            appContext, 24041, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
        ) ?: return
        (appContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(pending)
        // Cancelling the PendingIntent as well means a later FLAG_NO_CREATE lookup returns null.
        pending.cancel()
    }

    /** Unscheduled, the recorded time is dropped, so the next schedule arms the alarm again. */
    @JvmStatic
    fun setScheduled(context: Context, scheduled: Boolean) {
        // true changes nothing here; only false drops the stored time.
        if (!scheduled) {
            context.applicationContext.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
                .remove("epg_node_cache_alarm_at").apply()
        }
    }
}
