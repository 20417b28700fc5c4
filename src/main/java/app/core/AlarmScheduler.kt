package app.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.pribenia.flix.RescheduleAllAction
import java.lang.reflect.Field

/**
 * The app's alarms: the hourly refresh of the football cards cache (FootballCardsCacheReceiver)
 * and the EPG programme reminders of epg_agendamentos (EPGAlarmReceiver).
 */
object AlarmScheduler {
    /** Reflection cache of CompoundButton.mButtonDrawable, kept here by CompoundButtonTintHelper. */
    @JvmField
    var buttonDrawableFieldFetched: Boolean = false

    @JvmField
    var buttonDrawableField: Field? = null

    private const val FOOTBALL_RECEIVER = "com.pribenia.flix.FootballCardsCacheReceiver"
    private const val EPG_REMINDER_RECEIVER = "com.pribenia.flix.EPGAlarmReceiver"
    private const val FOOTBALL_ACTION = "com.pribenia.flix.FOOTBALL_CARDS_CACHE_UPDATE"
    /**
     * A fixed request code with the same intent names one PendingIntent, so each new schedule
     * replaces the armed refresh rather than adding another.
     */
    private const val FOOTBALL_REQUEST_CODE = 24040

    /** The football cards cache is fresh for one hour (CatalogDatabase.getCachedFootballGames). */
    private const val FOOTBALL_INTERVAL_MS = 60L * 60L * 1000L

    /** At app start: re-arms the football cards refresh and the saved EPG reminders still to come. */
    @JvmStatic
    fun schedule(context: Context) {
        scheduleNext(context)
        // This uses the application context, so the action does not hold on to the caller's
        // activity.
        RescheduleAllAction(context.applicationContext).invoke()
    }

    /** After a refresh (receiver) or a reboot: the next football cards refresh. */
    @JvmStatic
    fun reschedule(context: Context) {
        scheduleNext(context)
    }

    /** Arms the football cards refresh one hour from now, replacing any armed one. */
    @JvmStatic
    fun scheduleNext(context: Context) {
        val appContext = context.applicationContext
        // Without the alarm service nothing is armed and no error is raised.
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        // The explicit component means only that receiver gets the broadcast.
        val intent = Intent().setClassName(appContext, FOOTBALL_RECEIVER).setAction(FOOTBALL_ACTION)
        val pending = PendingIntent.getBroadcast(
            appContext, FOOTBALL_REQUEST_CODE, intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Cancelling and then setting leaves exactly one refresh armed.
        alarmManager.cancel(pending)
        // Inexact, but allowed to fire in Doze. Example: called at 10:00, it fires at about 11:00.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + FOOTBALL_INTERVAL_MS, pending)
    }

    /** Arms the reminder of one saved EPG programme at its start; the request code is its row id. */
    @JvmStatic
    fun schedule(context: Context, alarm: ScheduledAlarm) {
        val appContext = context.applicationContext
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        val intent = Intent().setClassName(appContext, EPG_REMINDER_RECEIVER)
            .putExtra("canal_nome", alarm.canalNome)
            .putExtra("canal_logo", alarm.canalLogo)
            .putExtra("canal_url", alarm.canalUrl)
            .putExtra("epg_start", alarm.epgStart)
            .putExtra("epg_end", alarm.epgEnd)
            .putExtra("epg_title", alarm.epgTitle)
        val pending = PendingIntent.getBroadcast(
            appContext, alarm.id.toInt(), intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // From Android 12 on, exact alarms need permission. Without it the reminder falls back to
        // an inexact alarm that may fire late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.epgStart, pending)
        } else {
            // This is exact, so the reminder fires at the programme start even in Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.epgStart, pending)
        }
    }
}
