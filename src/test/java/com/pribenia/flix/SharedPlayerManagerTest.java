package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import androidx.media3.common.MediaItem;

import app.core.ChannelEntry;
import app.core.UserDatabaseHelper;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The shared live player: the stream type setting, channel switching and its heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class SharedPlayerManagerTest {
    private StubServer stub;

    @After
    public void reset() {
        // The manager keeps its player, playlist and index in static state, so it is reset after
        // every test.
        SharedPlayerManager.resetState();
        UserDatabaseHelper.setInstance(null);
        System.clearProperty(BaseUrl.PROPERTY);
        if (stub != null) stub.stop();
    }

    private static ChannelEntry channel(String url, String name) {
        return new ChannelEntry(url, name, "", "Esportes", "", 0, "", "");
    }

    @Test
    public void streamTypeSettingChoosesTheMimeType() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPlayerManager.getOrCreatePlayer(app);
        // The mime type follows the path's extension and ignores the query, so ".ts?x=1" still
        // gives MPEG-TS.
        assertEquals("video/mp2t", SharedPlayerManager.buildMediaItem("http://h/live/u/p/1.ts?x=1").localConfiguration.mimeType);
        assertEquals("application/x-mpegURL", SharedPlayerManager.buildMediaItem("http://h/live/u/p/1.m3u8").localConfiguration.mimeType);
        // With no known extension, no mime type is set.
        assertNull(SharedPlayerManager.buildMediaItem("http://h/stream").localConfiguration.mimeType);

        // The stream type setting overrides the extension: with "m3u8", a ".ts" URL is built as
        // HLS.
        app.getSharedPreferences("player", Context.MODE_PRIVATE).edit().putString("player_stream_type", "m3u8").apply();
        assertEquals("application/x-mpegURL", SharedPlayerManager.buildMediaItem("http://h/live/u/p/1.ts").localConfiguration.mimeType);
    }

    @Test
    public void selectingAChannelPlaysItAndPostsTheHeartbeat() throws Exception {
        stub = StubServer.start(0);
        System.setProperty(BaseUrl.PROPERTY, stub.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        ContentValues user = new ContentValues();
        user.put("mac", "00:1A:79:00:00:02");
        // Emptied first, so the heartbeat can only carry the MAC of the single inserted row.
        UserDatabaseHelper.getInstance(app).getWritableDatabase().delete("user", null, null);
        UserDatabaseHelper.getInstance(app).getWritableDatabase().insert("user", null, user);
        String a = stub.baseUrl() + "/live/demo/demo123/101.ts";
        String b = stub.baseUrl() + "/live/demo/demo123/102.ts";

        SharedPlayerManager.updatePlaylist(0, Arrays.asList(channel(a, "News HD"), channel(b, "Economia 24h")));
        SharedPlayerManager.selectChannel(app, 1);

        assertEquals(1, SharedPlayerManager.currentIndex);
        MediaItem item = SharedPlayerManager.player.getCurrentMediaItem();
        assertEquals(b, item.localConfiguration.uri.toString());

        // The heartbeat arrives asynchronously. Polls up to 100 × 50 ms = 5 s and keeps the last
        // one tagged with app_screen SharedPlayerManager.
        Map<String, String> pulse = null;
        for (int i = 0; i < 100 && pulse == null; i++) {
            for (Map<String, String> p : stub.heartbeats()) {
                if ("SharedPlayerManager".equals(p.get("app_screen"))) pulse = p;
            }
            if (pulse == null) Thread.sleep(50);
        }
        assertNotNull(pulse);
        assertEquals("00:1A:79:00:00:02", pulse.get("mac"));
        assertEquals("live", pulse.get("content_type"));
        assertEquals("Economia 24h", pulse.get("content_title"));
        assertEquals(b, pulse.get("content_url"));
    }
}
