package com.pribenia.flix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The alarm of one EPG reminder (AlarmScheduler.schedule, request code = its epg_agendamentos id):
 * EPGSchedulerReceiver opens the player on the channel. After a reboot every future reminder is
 * armed again (RescheduleAllAction).
 */
class EPGAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            RescheduleAllAction(context.applicationContext).invoke()
            return
        }
        EPGSchedulerReceiver().onReceive(context, intent)
    }
}
