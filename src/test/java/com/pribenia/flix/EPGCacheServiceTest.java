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
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import app.core.LiveDatabaseHelper;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.StubServer;

/** The daily EPG cache: the service fills the epg table and its files, the start-up warm-up imports them, the alarm re-runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EPGCacheServiceTest {
    private StubServer stub;
    private Application app;
    private SQLiteDatabase db;
    private SharedPreferences iptv;

    @Before
    public void fill() throws Exception {
        stub = StubServer.start(0);
        // Points the EPG download at the stub; it is cleared in @After.
        System.setProperty(EpgCacheHost.PROPERTY, stub.baseUrl());
        app = RuntimeEnvironment.getApplication();
        LiveDatabaseHelper.setInstance(null);
        db = new CatalogDatabase(app).dbHelper.getWritableDatabase();
        db.delete("live", null, null);
        db.delete("epg", null, null);
        // Three channels whose stream_id is the numeric id in the URL. The third must end with no
        // programmes.
        String[][] live = {{"News HD", "101"}, {"Sport FHD", "201"}, {"Adult Night", "301"}};
        for (String[] c : live) {
            db.execSQL("INSERT INTO live (name, logo, url, category, epg, stream_id, epg_channel_id, category_id) VALUES (?, '', ?, 'TV', '', ?, '', '')",
                    new Object[]{c[0], stub.baseUrl() + "/live/demo/demo123/" + c[1] + ".ts", Integer.parseInt(c[1])});
        }
        iptv = app.getSharedPreferences("iptv", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the service sees cleared prefs.
        iptv.edit().clear().commit();
    }

    @After
    public void stopStub() {
        System.clearProperty(EpgCacheHost.PROPERTY);
        stub.stop();
    }

    private long rows(String channel) {
        return android.database.DatabaseUtils.queryNumEntries(db, "epg", "channel_name=?", new String[]{channel});
    }

    private void runService() {
        EPGCacheService service = Robolectric.buildIntentService(EPGCacheService.class).create().get();
        // Calling onHandleIntent runs the job on the test thread. "force" makes it download
        // whatever the cache age.
        service.onHandleIntent(new Intent().putExtra("force", true));
    }

    @Test
    public void serviceFillsTheEpgTableAndFilesAndTheWarmUpImportsThem() {
        runService();
        assertEquals(25, rows("News HD"));
        assertEquals(25, rows("Sport FHD"));
        assertEquals(0, rows("Adult Night"));
        File dir = new File(app.getFilesDir(), "epg");
        for (String name : new String[]{"epg_cache.json", "epg.xml", "epg_last.json"}) assertTrue(name, new File(dir, name).isFile());
        assertTrue(iptv.getBoolean("epg_cache_pronto", false));
        assertEquals(100, iptv.getInt("epg_download_percent", 0));

        // At the next start the catalog is ready and the table empty: the warm-up rebuilds it from the cache file.
        db.delete("epg", null, null);
        // The warm-up imports only once the catalog is flagged ready.
        iptv.edit().putBoolean("cache_pronto", true).commit();
        new EpgDatabaseWarmUpAction(Robolectric.buildActivity(InitialSplashActivity.class).get()).invoke();
        assertEquals(25, rows("News HD"));
        assertEquals(25, rows("Sport FHD"));
        // Rebuilding from the cache file must start no download service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theDailyAlarmDownloadsAgainOnlyOnceTheCacheIsADayOld() throws Exception {
        runService();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (EpgNodeCacheReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) alarm = a;
        }
        long success = iptv.getLong("epg_node_cache_last_success", 0L);
        // The next run is armed exactly one day (86400000 ms) after the last success.
        assertEquals(success + 86400000L, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).getDeclaredConstructor().newInstance();

        // The cache is still fresh, so firing starts nothing.
        receiver.onReceive(app, fired);
        assertNull(shadowOf(app).getNextStartedService());

        // Backdating the success by a day makes the cache a day old, so the next fire must start a
        // forced download.
        iptv.edit().putLong("epg_node_cache_last_success", success - 86400000L).commit();
        receiver.onReceive(app, fired);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EPGCacheService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("force", false));
    }
}
