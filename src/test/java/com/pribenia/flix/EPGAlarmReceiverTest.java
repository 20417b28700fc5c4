package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import app.core.AlarmScheduler;
import app.core.LiveDatabaseHelper;
import app.core.ScheduledAlarm;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** EPG reminders: the saved programme's alarm opens the player on its channel; reboot and delete keep the alarms in step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EPGAlarmReceiverTest {
    private static final String URL = "http://127.0.0.1:9/live/demo/demo123/101.ts";
    private Application app;
    private CatalogDatabase catalog;
    private ShadowAlarmManager alarms;
    private ActivityController<PlayerActivityTv> player;

    @Before
    public void clear() {
        app = RuntimeEnvironment.getApplication();
        // Drops any helper left from an earlier test, so CatalogDatabase binds to this test's
        // application.
        LiveDatabaseHelper.setInstance(null);
        catalog = new CatalogDatabase(app);
        // Clears leftover reminders, so the row counts below start from 0.
        catalog.dbHelper.getWritableDatabase().delete("epg_agendamentos", null, null);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void closePlayer() {
        if (player != null) player.pause().stop().destroy();
        // SharedPlayerManager keeps static state; resetting it stops the current url leaking into
        // the next test.
        SharedPlayerManager.resetState();
    }

    /** Saves a reminder as the guide's Agendar does and arms its alarm (ScheduleClickListener). */
    private ScheduledAlarm saveAndArm(String name, long start) {
        // A one-hour programme: end = start + 3600000 ms.
        catalog.scheduleEpgReminder(name, "", URL, "Jornal da Noite", start, start + 3600000L);
        for (ScheduledAlarm a : catalog.getScheduledEpgEntries()) {
            // Found by start time because the save returns no id; starts are unique within a test.
            if (a.epgStart == start) {
                AlarmScheduler.schedule(app, a);
                return a;
            }
        }
        throw new AssertionError("not saved");
    }

    /** Delivers an alarm's broadcast to the receiver it names. */
    private static void fire(Intent intent) throws Exception {
        // Instantiates whatever receiver class the intent names, so the test follows the alarm's
        // own target.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance();
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void aSavedReminderArmsAnAlarmThatOpensThePlayerOnTheChannel() throws Exception {
        long start = System.currentTimeMillis() + 3600000L;
        saveAndArm("News HD", start);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm must fire exactly at the programme start.
        assertEquals(start, alarm.getTriggerAtMs());

        fire(shadowOf(alarm.operation).getSavedIntent());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivityTv.class.getName(), opened.getComponent().getClassName());
        assertEquals(URL, opened.getStringExtra("url"));
        assertEquals("News HD", opened.getStringExtra("canal_nome"));
        assertTrue(opened.getBooleanExtra("from_epg_schedule", false));
        player = Robolectric.buildActivity(PlayerActivityTv.class, opened).setup();
        assertEquals(URL, SharedPlayerManager.currentUrl);
        assertEquals("News HD", SharedPlayerManager.currentChannelName);
    }

    @Test
    public void rebootDropsEndedRemindersDeleteCancelsAndABlankUrlOpensNothing() throws Exception {
        long now = System.currentTimeMillis();
        // This programme ran from 3 h to 2 h ago. Boot must delete it and re-arm only the future
        // one.
        catalog.scheduleEpgReminder("Antigo", "", URL, "Ontem", now - 3 * 3600000L, now - 2 * 3600000L);
        long start = now + 2 * 3600000L;
        catalog.scheduleEpgReminder("News HD", "", URL, "Jornal da Noite", start, start + 3600000L);

        new EPGAlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, DatabaseUtils.queryNumEntries(catalog.dbHelper.getReadableDatabase(), "epg_agendamentos"));
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms.getScheduledAlarms();
        assertEquals(1, armed.size());
        assertEquals(start, armed.get(0).getTriggerAtMs());

        // The schedules screen lists it; its delete button removes the row and cancels the alarm.
        GameSchedulesActivity screen = Robolectric.buildActivity(GameSchedulesActivity.class).setup().get();
        ListView list = find(screen.getWindow().getDecorView(), ListView.class);
        // getView builds the first card without any layout pass; its only ImageButton is the
        // delete button.
        View card = list.getAdapter().getView(0, null, list);
        find(card, ImageButton.class).performClick();
        assertEquals(0, DatabaseUtils.queryNumEntries(catalog.dbHelper.getReadableDatabase(), "epg_agendamentos"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // A url of a single space counts as blank, so no player is opened.
        new EPGAlarmReceiver().onReceive(app, new Intent().putExtra("canal_nome", "News HD").putExtra("canal_url", " "));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
