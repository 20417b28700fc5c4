package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The games home: its platform strip comes from the games API's /api-platforms and opens each platform's catalog. */
@RunWith(RobolectricTestRunner.class)
public class GameWebViewActivityTest {
    private StubServer server;

    @Before
    public void startStub() throws Exception {
        server = StubServer.start(0);
        // The property points the games API at the stub server. It is cleared afterwards because
        // system properties outlive the test in the same JVM.
        System.setProperty(AppConfig.PROPERTY, server.gamesApiBaseUrl());
    }

    @After
    public void stopStub() {
        System.clearProperty(AppConfig.PROPERTY);
        server.stop();
    }

    @Test
    public void thePlatformsOfTheApiOpenTheirCatalog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameWebViewActivity home = Robolectric.buildActivity(GameWebViewActivity.class).setup().get();
        // The platforms load off the main thread. This polls up to 60 times, 100 ms apart (about 6
        // s), running posted main-thread work on each pass.
        for (int i = 0; i < 60 && home.getPlatforms().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(5, home.getPlatforms().size());
        // The platform's label carries its count in parentheses, and the catalog receives that
        // same count as an int extra.
        TextView snes = (TextView) home.categoryBox.getChildAt(2); // after the label and the favourites tab
        assertEquals("Super Nintendo (7)", snes.getText().toString());
        snes.performClick();
        Intent catalog = shadowOf(app).getNextStartedActivity();
        assertEquals(RetroRomCatalogActivity.class.getName(), catalog.getComponent().getClassName());
        assertEquals("snes", catalog.getStringExtra("platform_slug"));
        assertEquals("Super Nintendo", catalog.getStringExtra("platform_name"));
        assertEquals(7, catalog.getIntExtra("platform_count", 0));
        // The favourites tab opens the same catalog screen, with FAVORITES_SLUG as the slug.
        home.categoryBox.getChildAt(1).performClick();
        assertEquals(RetroRomCatalogActivity.FAVORITES_SLUG, shadowOf(app).getNextStartedActivity().getStringExtra("platform_slug"));
    }
}
