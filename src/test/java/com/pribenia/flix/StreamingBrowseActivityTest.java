package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import app.core.LiveDatabaseHelper;
import app.core.UserDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** A provider's page, opened as the home's provider cards open it. */
@RunWith(RobolectricTestRunner.class)
public class StreamingBrowseActivityTest {
    private Application app;
    private StubServer server;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0); // the home checks the account on resume
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        // The provider page's metadata also comes from the stub's base URL.
        System.setProperty(MetadataHost.PROPERTY, server.baseUrl());
        BaseUrl.initialize(app);
        // A saved user, for the home's account check on resume.
        UserDatabaseHelper.getInstance(app).saveUser("00:1A:79:AA:BB:01", server.baseUrl(), "", "", "", "", "");
        LiveDatabaseHelper.setInstance(null);
        MoviesActivityTest.downloadCatalog(app, server);
    }

    @After
    public void stop() {
        System.clearProperty(MetadataHost.PROPERTY);
        server.stop();
    }

    /**
     * Up to 60 rounds of 100 ms, about 6 s. Returns false on timeout, and the caller asserts the
     * result.
     */
    private static boolean settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void providerPageListsItsSeriesAndOpensDetails() throws Exception {
        Premium4UnifiedActivity home = Robolectric.buildActivity(Premium4UnifiedActivity.class).setup().get();
        home.findViewById(R.id.btnPremium4Netflix).performClick(); // the home's provider card
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Netflix", intent.getStringExtra("provider"));
        StreamingBrowseActivity page = Robolectric.buildActivity(StreamingBrowseActivity.class, intent).setup().get();
        // The provider's two series, in the order asserted below.
        assertTrue(settle(() -> page.getItems().size() == 2));
        assertEquals("Bridgerton", page.getItems().get(0).name);
        assertEquals("Casa Papel", page.getItems().get(1).name);
        // Position 1 is the second item, the series whose details are checked below.
        page.grid.performItemClick(null, 1, 1);
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        SeriesDetailsActivity series = Robolectric.buildActivity(SeriesDetailsActivity.class, details).setup().get();
        assertTrue(settle(() -> series.episodesContainer.getChildCount() == 2));
        assertEquals("Casa Papel", series.seriesName);
        // The poster comes from the catalog's image path on the same host.
        assertEquals(server.baseUrl() + "/img/series-504.png", series.posterUrl);
        assertEquals(2, series.seasonContainer.getChildCount());
        assertEquals(server.baseUrl() + "/series/demo/demo123/50401.mp4", series.currentEpisodes.get(0).url);
    }

    @Test
    public void withoutAProviderTheScreenCloses() {
        StreamingBrowseActivity page = Robolectric.buildActivity(StreamingBrowseActivity.class).setup().get();
        // With no provider extra, the screen finishes during setup.
        assertTrue(page.isFinishing());
    }
}
