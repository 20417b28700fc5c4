package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

/** The local M3U indexer (M3UIndexService) files filesDir/lista.m3u into the catalog tables. */
@RunWith(RobolectricTestRunner.class)
public class M3UIndexServiceTest {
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
        // The property is cleared so later tests do not look up metadata on this stub.
        System.clearProperty(MetadataHost.PROPERTY);
    }

    private static int count(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void m3uIndexerFilesChannelsMoviesAndEpisodes() throws IOException {
        // Poster lookups during indexing go to the stub's metadata host.
        System.setProperty(MetadataHost.PROPERTY, stub.metadataBaseUrl());
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        m3u.append("#EXTINF:-1 tvg-logo=\"http://h/l.png\" group-title=\"Notícias\",News HD\nhttp://h/live/u/p/1.ts\n");
        m3u.append("#EXTINF:-1 tvg-logo=\"http://h/m.png\" group-title=\"Filmes Ação\",Filme Um\nhttp://h/movie/u/p/2.mp4\n");
        // Episodes are written in two forms, S01E02 and 2x05. Both must be parsed into season and
        // episode.
        m3u.append("#EXTINF:-1 group-title=\"Séries Drama\",Vila S01E02\nhttp://h/series/u/p/3.mkv\n");
        m3u.append("#EXTINF:-1 group-title=\"Séries Drama\",Vila 2x05\nhttp://h/series/u/p/4.mkv\n");
        m3u.append("#EXTINF:-1 group-title=\"Séries Drama\",Cidade Alta S01E01\nhttp://h/series/u/p/5.mkv\n");
        while (m3u.length() < 1200) m3u.append("# padding line for the 1000-byte minimum\n");
        // The indexer reads filesDir/lista.m3u. The padding keeps the file above its 1000-byte
        // minimum.
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "lista.m3u"))) {
            w.write(m3u.toString());
        }

        M3UIndexService service = Robolectric.buildService(M3UIndexService.class).create().get();
        // onHandleIntent is called directly with a null intent, so the indexing runs on the test
        // thread.
        service.onHandleIntent(null);

        assertTrue(prefs.getBoolean("cache_pronto", false));
        SQLiteDatabase db = LiveDatabaseHelper.getInstance(app).getReadableDatabase();
        assertEquals(1, count(db, "SELECT COUNT(*) FROM live WHERE name='News HD' AND category='Notícias'"));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM movies WHERE name='Filme Um'"));
        // Two episodes of Vila make a single series row.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM series WHERE serie='Vila'"));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM episodes WHERE serie='Vila' AND season=1 AND episode=2"));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM episodes WHERE serie='Vila' AND season=2 AND episode=5"));
        // The poster URL joins the w342 image base with the path the metadata lookup returned.
        assertEquals("https://image.tmdb.org/t/p/w342/img/series-501.png", new CatalogDatabase(app).findPosterUrl("Cidade Alta"));
        // A title with no poster gives the "__NO_POSTER__" marker rather than an empty value.
        assertEquals("__NO_POSTER__", new CatalogDatabase(app).findPosterUrl("Vila"));
    }
}
