package com.pribenia.flix;

import android.os.Looper;
import app.core.UserDatabaseHelper;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.core.CrashHandler;
import app.core.LiveDatabaseHelper;
import org.robolectric.shadows.ShadowAlarmManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application class from the manifest starts, and its crash handler restarts the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Captured before each test and restored after it, because the app installs its own handler.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void manifestApplicationRunsItsStartupCalls() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest.
        assertTrue(app instanceof TheFullTvApp);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // A stamp above 0 shows the cache cleaner ran during start-up.
        long stamp = app.getSharedPreferences("premium_cache_cleaner_v1", Context.MODE_PRIVATE).getLong("last_clean_at", 0L);
        assertTrue(stamp > 0L);
    }

    @Test
    public void aReminderSavedBeforeAStartIsArmedAfterIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Drops the shared helper so this catalog opens against this test's application.
        LiveDatabaseHelper.setInstance(null);
        CatalogDatabase catalog = new CatalogDatabase(app);
        // Two hours ahead, so the reminder is still in the future when the app starts.
        long start = System.currentTimeMillis() + 2 * 3600000L;
        // Only the scheduling is checked; the stream URL is never fetched.
        catalog.scheduleEpgReminder("News HD", "", "http://127.0.0.1:9/live/demo/demo123/101.ts", "Jornal da Noite", start, start + 3600000L);

        // Calling onCreate again stands for the next start of the app.
        app.onCreate(); // the next start of the app
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The alarm must fire exactly at the programme start and target EPGAlarmReceiver.
            armed |= alarm.getTriggerAtMs() == start
                    && EPGAlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(armed);
    }

    @Test
    public void crashRestartsTheLauncherWithRuntimeRecovery() {
        TheFullTvApp app = (TheFullTvApp) RuntimeEnvironment.getApplication();
        new CrashHandler(app, null).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, "com.pribenia.flix.InitialSplashActivity"), restart.getComponent());
        assertTrue(restart.getBooleanExtra("runtime_recovery", false));
        assertEquals("IllegalStateException", restart.getStringExtra("runtime_error_code"));
        // Masked so that other flags on the intent do not fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void theLauncherEndsOnTheBlockScreenWhenThePanelRefuses() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            // Set before BaseUrl.initialize, so the panel, metadata and football requests all
            // reach the stub server.
            System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
            System.setProperty(MetadataHost.PROPERTY, server.metadataBaseUrl());
            System.setProperty(app.core.DrawableUtils.FEED_BASE_PROPERTY, server.footballBaseUrl());
            Application app = RuntimeEnvironment.getApplication();
            BaseUrl.initialize(app);
            Robolectric.buildActivity(InitialSplashActivity.class).setup();
            Intent next = null;
            // Up to 50 rounds of 100 ms, about 5 s. Each round idles the main looper, because the
            // flow posts back from worker threads. If no launch comes, next stays null and the
            // assertion below throws.
            for (int i = 0; i < 50 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) Thread.sleep(100);
            }
            assertEquals(DeviceBlockedActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void thePulseRunsWhileAnActivityIsVisible() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            BaseUrl.initialize(app);
            DevicePulseService.setVisibleCount(0); // the count is static: earlier tests' screens stay counted
            DevicePulseService.pulseFuture = null;
            // Empties the user table so only the MAC saved next is sent.
            UserDatabaseHelper.getInstance(app).getWritableDatabase().delete("user", null, null);
            UserDatabaseHelper.getInstance(app).saveUser("00:1a:79:aa:bb:01", server.baseUrl(), "", "", "", "", ""); // the pulse sends it normalized
            ActivityController<TelaDescansoActivity> screen = Robolectric.buildActivity(TelaDescansoActivity.class).setup();
            // Waits up to about 5 s for the first heartbeat.
            for (int i = 0; i < 50 && server.heartbeats().isEmpty(); i++) Thread.sleep(100);
            assertEquals("00:1A:79:AA:BB:01", server.heartbeats().get(0).get("mac"));
            // With no screen left visible, the pulse is expected to stop and clear its future.
            screen.pause().stop();
            assertNull(DevicePulseService.pulseFuture);
        } finally {
            server.stop();
        }
    }
}
