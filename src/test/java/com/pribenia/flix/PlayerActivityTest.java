package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.media3.common.MediaItem;

import app.core.LiveDatabaseHelper;
import app.core.MovieItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/** The movie player on the stand-in server's movie stream. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private StubServer stub;
    private Context app;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Drops the shared live database instance so this class does not reuse one left by another
        // class.
        LiveDatabaseHelper.setInstance(null);
        // Emptied so that get(0) below can only be the row this test saves.
        new CatalogDatabase(app).dbHelper.getWritableDatabase().execSQL("DELETE FROM continue_watching");
    }

    @After
    public void tearDown() {
        stub.stop();
        LiveDatabaseHelper.setInstance(null); // the next test class starts on its own database
    }

    private String movieUrl() {
        return stub.baseUrl() + "/movie/demo/demo123/1001.mp4";
    }

    private ActivityController<PlayerActivity> open(String url) {
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("title", "Perseguição Final").putExtra("logo", "");
        if (url != null) intent.putExtra("url", url);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    @Test
    public void playsTheUrlOfItsExtras() {
        ActivityController<PlayerActivity> controller = open(movieUrl());
        MediaItem item = controller.get().player.getCurrentMediaItem();
        assertEquals(movieUrl(), item.localConfiguration.uri.toString());
        // Taken through destroy so the player is released before the next test.
        controller.pause().stop().destroy();
    }

    /** The stand-in's clip lasts under a second, so the position worth resuming (1 s or more) is taken on a stream it refuses. */
    @Test
    public void leavingSavesThePositionToContinueWatchingAndTheNextStartResumesThere() {
        // Id 9999 is one the stub refuses, so the seek is not clamped by a clip shorter than a
        // second.
        String url = stub.baseUrl() + "/movie/demo/demo123/9999.mp4";
        ActivityController<PlayerActivity> first = open(url);
        first.get().player.seekTo(65000L);
        // The position is written while the screen is torn down, so the row is read only after
        // destroy.
        first.pause().stop().destroy();

        MovieItem saved = new CatalogDatabase(app).getContinueWatchingMovies().get(0);
        assertEquals(url, saved.url);
        assertEquals(65000L, saved.continuePosition);

        ActivityController<PlayerActivity> second = open(url);
        // A new start on the same URL must seek to the saved 65000 ms (1 min 5 s).
        assertEquals(65000L, second.get().player.getCurrentPosition());
        second.pause().stop().destroy();
    }

    @Test
    public void aMissingUrlClosesTheScreen() {
        // With no "url" extra the screen finishes already during setup.
        ActivityController<PlayerActivity> controller = open(null);
        assertTrue(controller.get().isFinishing());
    }
}
