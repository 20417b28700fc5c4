package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.IptvHelper;
import app.core.LiveDatabaseHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** Catalog download (M3UCacheService), its indexer (M3UIndexForegroundService) and the local M3U indexer (M3UIndexService). */
@RunWith(RobolectricTestRunner.class)
public class CatalogDownloadTest {
    /**
     * Each test starts its own stub; stop() in tearDown releases it so tests do not share server
     * state.
     */
    private StubServer stub;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws IOException {
        stub = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("iptv", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        stub.stop();
        System.clearProperty(MetadataHost.PROPERTY);
    }

    private M3UCacheService download(String user, String pass) {
        // The download reads the account saved here, so it must be stored before the service is
        // built.
        IptvHelper.saveCredentials(app, stub.baseUrl(), user, pass, "[]", "", "", "");
        Intent intent = new Intent(app, M3UCacheService.class);
        M3UCacheService service = Robolectric.buildService(M3UCacheService.class, intent).create().get();
        // runSync runs the whole download on the test thread, so the files and prefs checked below
        // are final when it returns.
        service.runSync(intent);
        return service;
    }

    /**
     * Reads column 0 of the first row. This is meant for COUNT(*), which always yields exactly one
     * row.
     */
    private static int count(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void downloadFillsTheSixFilesAndTheIndexerFillsTheTables() {
        download("demo", "demo123");

        for (String name : new String[] {"cache_live.json", "cache_live_cat.json", "cache_vod.json",
                "cache_vod_cat.json", "cache_series.json", "cache_series_cat.json"}) {
            // More than 2 bytes rules out a file holding only an empty JSON array "[]".
            assertTrue(name, new File(app.getFilesDir(), name).length() > 2);
        }
        assertEquals(6, prefs.getInt("cache_live_size", 0));
        assertEquals(4, prefs.getInt("cache_vod_size", 0));
        assertEquals(5, prefs.getInt("cache_series_size", 0));
        // The download ends in the "indexing" phase and hands over to the indexer rather than
        // marking the catalog ready itself.
        assertEquals("indexing", prefs.getString("download_phase", ""));
        // Robolectric only records the started service. The test builds and runs the indexer by
        // hand from the recorded intent.
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, M3UIndexForegroundService.class), next.getComponent());

        M3UIndexForegroundService indexer = Robolectric.buildService(M3UIndexForegroundService.class, next).create().get();
        indexer.runIndexJob(prefs);

        assertTrue(prefs.getBoolean("cache_pronto", false));
        assertEquals(100, prefs.getInt("download_percent", 0));
        SQLiteDatabase db = LiveDatabaseHelper.getInstance(app).getReadableDatabase();
        assertEquals(6, count(db, "SELECT COUNT(*) FROM live"));
        assertEquals(4, count(db, "SELECT COUNT(*) FROM movies"));
        assertEquals(5, count(db, "SELECT COUNT(*) FROM series"));
        // One index row per movie, matching the 4 movies above.
        assertEquals(4, count(db, "SELECT COUNT(*) FROM movie_catalog_index"));
        // All 6 live URLs carry the user and password as path segments.
        assertEquals(6, count(db, "SELECT COUNT(*) FROM live WHERE url LIKE '%/live/demo/demo123/%'"));
    }

    @Test
    public void aPasswordWithQuerySignsDownloadsTheLists() {
        // '&' and '+' would split or change an unencoded query value. Getting the same list sizes
        // as with the plain password shows the lists still downloaded.
        stub.setPassword("00:1A:79:AA:BB:01", "demo&1+2");
        download("demo", "demo&1+2");

        assertEquals(6, prefs.getInt("cache_live_size", 0));
        assertEquals(5, prefs.getInt("cache_series_size", 0));
        assertEquals("indexing", prefs.getString("download_phase", ""));
    }

    @Test
    public void theIndexerStartedByTheDownloadLeavesItsResultShown() throws Exception {
        download("demo", "demo123");
        Intent next = shadowOf(app).getNextStartedService();
        M3UIndexForegroundService indexer = Robolectric.buildService(M3UIndexForegroundService.class, next).create().startCommand(0, 1).get();
        // Polls up to 500 × 20 ms = 10 s for the background job to call stopSelf.
        for (int i = 0; i < 500 && !shadowOf(indexer).isStoppedBySelf(); i++) Thread.sleep(20);

        assertTrue(shadowOf(indexer).isStoppedBySelf());
        Notification result = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(911);
        assertNotNull(result);
        assertEquals("Lista atualizada 100%", result.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void expiredAccountStopsAndClearsTheStoredAccount() {
        download("vencido", "vencido123");

        assertEquals("account_expired", prefs.getString("download_error", ""));
        assertFalse(prefs.contains("host"));
        assertFalse(prefs.contains("user"));
        assertFalse(new File(app.getFilesDir(), "cache_live.json").exists());
        // An expired account starts no indexer.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void emptyListsFallBackToTheM3u() {
        // With the API lists empty, the service must fetch the M3U (get.php) instead, as the
        // request check at the end confirms.
        stub.setEmptyLists(true);
        download("demo", "demo123");

        assertEquals(6, prefs.getInt("cache_live_size", 0));
        // The fallback files every .mp4/.mkv URL as VOD: the 4 movies and the 10 series episodes of the M3U.
        assertEquals(14, prefs.getInt("cache_vod_size", 0));
        // The -1 default proves the size was written as 0, not merely left unset.
        assertEquals(0, prefs.getInt("cache_series_size", -1));
        assertEquals("indexing", prefs.getString("download_phase", ""));
        boolean m3u = false;
        for (String r : stub.requests()) m3u |= r.contains("/get.php?");
        assertTrue(m3u);
    }
}
