package com.pribenia.flix;

import static com.pribenia.flix.NetplayRoomsActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.core.DrawableUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServer;

/** The football cards cache refresh (the alarm's broadcast) against the stand-in feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FootballCardsCacheReceiverTest {
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(DrawableUtils.FEED_BASE_PROPERTY, server.footballBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // jogos_cache is emptied so the first broadcast has to fetch. A row left by an earlier
        // test would make the fetch count below zero.
        new CatalogDatabase(app).dbHelper.getWritableDatabase().execSQL("DELETE FROM jogos_cache");
    }

    @After
    public void stopServer() {
        System.clearProperty(DrawableUtils.FEED_BASE_PROPERTY);
        server.stop();
    }

    private long feedRequests() {
        // The leading space matches the path right after the method in the request line, so only
        // requests whose path starts with /football are counted.
        return server.requests().stream().filter(r -> r.contains(" /football")).count();
    }

    @Test
    public void refreshesTheCacheAndDoesNotRefetchAFreshOne() {
        CatalogDatabase db = new CatalogDatabase(app);
        app.sendBroadcast(new Intent(app, FootballCardsCacheReceiver.class));
        await(() -> db.getCachedFootballGames(false) != null);
        String cached = db.getCachedFootballGames(false);
        assertNotNull(cached);
        assertTrue(cached, cached.contains("Flamengo"));
        long fetched = feedRequests();
        assertTrue(fetched > 0);

        // A second broadcast while the cache is fresh must reuse it, with no new feed request.
        app.sendBroadcast(new Intent(app, FootballCardsCacheReceiver.class));
        long end = System.currentTimeMillis() + 1500L;
        // The 1.5 s wait gives any fetch started in the background time to show up in the count.
        await(() -> System.currentTimeMillis() >= end);
        assertEquals(fetched, feedRequests());
    }
}
