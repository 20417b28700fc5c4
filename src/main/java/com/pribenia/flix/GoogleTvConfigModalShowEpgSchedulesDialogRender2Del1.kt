/*
 * Deletes one EPG schedule row by id, cancels its matching alarm if one exists, and redraws the
 * schedule list. A failure in the delete or cancel step is ignored, so the redraw still happens.
 */
package com.pribenia.flix

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import app.core.ScheduledAlarm
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowEpgSchedulesDialogRender2Del1(
    private val dbHelper: CatalogDatabase,
    private val schedule: ScheduledAlarm,
    private val activity: Premium4UnifiedActivity,
    private val layout: LinearLayout
) : Function0<Unit> {
    override fun invoke() {
        val b = activity
        val alarmId = schedule.id
        try { dbHelper.openHelper.writableDatabase.execSQL("DELETE FROM epg_agendamentos WHERE id=?", arrayOf(alarmId)) } catch (_: Exception) {}
        // The lookup uses FLAG_NO_CREATE with the schedule id as request code and EPGAlarmReceiver
        // as target, so it only finds an existing matching PendingIntent. A null result means
        // there is nothing to cancel.
        try {
            (b.getSystemService(Context.ALARM_SERVICE) as AlarmManager).let { am ->
                val pi = PendingIntent.getBroadcast(b, alarmId.toInt(), Intent(b, EPGAlarmReceiver::class.java), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
                if (pi != null) { try { am.cancel(pi) } catch (_: Exception) {}; pi.cancel() }
            }
        } catch (_: Exception) {}
        renderEpgSchedules(layout, dbHelper, b)
    }
}
