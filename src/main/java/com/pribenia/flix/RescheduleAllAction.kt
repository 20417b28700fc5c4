/*
 * Deletes schedule rows whose epg_end has already passed, then re-registers an alarm through
 * AlarmScheduler.schedule for each remaining entry that starts in the future. One entry failing to
 * schedule does not stop the others, while a database error silently ends the whole run.
 */
package com.pribenia.flix

import android.content.Context
import app.core.AlarmScheduler

internal class RescheduleAllAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val ctx = context
        try {
            val db = CatalogDatabase(ctx)
            val now = System.currentTimeMillis()
            db.dbHelper.writableDatabase.execSQL("DELETE FROM epg_agendamentos WHERE epg_end < ?", arrayOf(now))
            val all = db.getScheduledEpgEntries()
            all
                .filter { it.epgStart > System.currentTimeMillis() }
                .forEach { sa ->
                    try { AlarmScheduler.schedule(ctx, sa) } catch (_: Exception) {}
                }
        } catch (_: Exception) {}
    }
}
