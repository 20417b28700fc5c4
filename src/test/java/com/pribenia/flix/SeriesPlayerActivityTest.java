package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import android.os.Looper;

import app.core.LiveDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/** The series player on a season playlist of the stand-in server's episode streams. */
@RunWith(RobolectricTestRunner.class)
public class SeriesPlayerActivityTest {
    private StubServer stub;
    private Context app;
    private ActivityController<SeriesPlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        LiveDatabaseHelper.setInstance(null);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        stub.stop();
        LiveDatabaseHelper.setInstance(null); // the next test class starts on its own database
    }

    private String episode(int id) {
        return stub.baseUrl() + "/series/demo/demo123/" + id + ".mp4";
    }

    /**
     * The playlist has two entries, so index must be 0 or 1. url and episode follow from it: index
     * 0 gives 50101 and episode 1, index 1 gives 50102 and episode 2.
     */
    private SeriesPlayerActivity open(int index) {
        Intent intent = new Intent(app, SeriesPlayerActivity.class)
                .putStringArrayListExtra("playlist", new ArrayList<>(Arrays.asList(episode(50101), episode(50102))))
                .putStringArrayListExtra("titles", new ArrayList<>(Arrays.asList("E01 - Mudança", "E02 - O Porteiro")))
                .putExtra("index", index)
                .putExtra("url", episode(index == 0 ? 50101 : 50102))
                .putExtra("serie", "Cidade Alta")
                .putExtra("season", 1)
                .putExtra("episode", index + 1);
        controller = Robolectric.buildActivity(SeriesPlayerActivity.class, intent).setup();
        return controller.get();
    }

    private static String playing(SeriesPlayerActivity activity) {
        return activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void startsOnTheEpisodeOfItsIndex() {
        SeriesPlayerActivity activity = open(1);
        assertEquals(episode(50102), playing(activity));
        assertEquals("E02 - O Porteiro", activity.txtEpisodeTitle.getText().toString());
    }

    @Test
    public void theEndOfAnEpisodeMarksItWatchedAndPlaysTheNext() {
        SeriesPlayerActivity activity = open(0);
        // Past the end of the stand-in's short clip the player ends the episode.
        activity.player.seekTo(60000L);
        // Waits up to 10 s for the player to move past index 0, idling the main looper every 20
        // ms. On timeout the assertion below fails.
        long end = System.currentTimeMillis() + 10000L;
        while (activity.currentIndex == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                break;
            }
        }

        assertEquals(1, activity.currentIndex);
        assertEquals(episode(50102), playing(activity));
        // The watched flag is keyed by the episode's URL: "series_done_" followed by it.
        assertTrue(activity.prefs.getBoolean("series_done_" + episode(50101), false));
        // The database records it as season 1, episode 1 of the series.
        assertTrue(new CatalogDatabase(app).isEpisodeWatched(1, 1, "Cidade Alta"));
    }
}
