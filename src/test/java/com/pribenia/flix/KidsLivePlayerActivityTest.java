package com.pribenia.flix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/** The kids live player on a stand-in live stream. */
@RunWith(RobolectricTestRunner.class)
public class KidsLivePlayerActivityTest {
    private StubServer stub;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void playsTheUrlOfItsExtrasUnderItsTitle() {
        String url = stub.baseUrl() + "/live/demo/demo123/1.ts";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KidsLivePlayerActivity.class)
                .putExtra("url", url).putExtra("title", "Canal Kids");
        // setup() runs create, start and resume, so the player and title view exist before
        // anything is asserted.
        ActivityController<KidsLivePlayerActivity> controller = Robolectric.buildActivity(KidsLivePlayerActivity.class, intent).setup();
        KidsLivePlayerActivity activity = controller.get();
        // The extra URL must reach the player unchanged; it is compared as a string against the
        // current item's URI.
        assertEquals(url, activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Canal Kids", activity.txtTitle.getText().toString());
        // The activity is taken down through its lifecycle here, before tearDown stops the stub
        // server.
        controller.pause().stop().destroy();
    }
}
