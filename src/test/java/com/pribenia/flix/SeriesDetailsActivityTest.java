package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.core.LiveDatabaseHelper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/** Series details: seasons and episodes from the stand-in provider's get_series_info. */
@RunWith(RobolectricTestRunner.class)
public class SeriesDetailsActivityTest {
    private StubServer stub;
    private Context app;
    private ActivityController<SeriesDetailsActivity> controller;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
        // Overview and year are fetched from this host. tearDown clears the property so later
        // classes don't inherit it.
        System.setProperty(MetadataHost.PROPERTY, stub.metadataBaseUrl());
        app = RuntimeEnvironment.getApplication();
        LiveDatabaseHelper.setInstance(null);
        // The database instance was just dropped, so the catalog is downloaded again for every
        // test.
        MoviesActivityTest.downloadCatalog(app, stub);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        System.clearProperty(MetadataHost.PROPERTY);
        stub.stop();
        LiveDatabaseHelper.setInstance(null); // the next test class starts on its own database
    }

    private String episode(int id) {
        return stub.baseUrl() + "/series/demo/demo123/" + id + ".mp4";
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each time. On timeout or interrupt
     * it returns without failing, and the caller's assertions report the miss.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Runs main-looper work posted in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SeriesDetailsActivity open() {
        Intent intent = new Intent(app, SeriesDetailsActivity.class)
                .putExtra("serie", "Cidade Alta").putExtra("poster", "").putExtra("category", "Séries Drama")
                .putExtra("series_id", "501");
        controller = Robolectric.buildActivity(SeriesDetailsActivity.class, intent).setup();
        SeriesDetailsActivity activity = controller.get();
        waitFor(() -> activity.episodesContainer.getChildCount() > 0);
        return activity;
    }

    private static void showSeason(SeriesDetailsActivity activity, int index, int episodes) {
        activity.seasonContainer.getChildAt(index).performClick();
        // seasonContainer children count from 0 and loadedSeason counts from 1, so index 1 is
        // season 2. Checking the episode count too keeps the previous season's rows from passing.
        waitFor(() -> activity.loadedSeason == index + 1 && activity.episodesContainer.getChildCount() == episodes);
    }

    @Test
    public void listsTheProvidersSeasonsAndEpisodesAndRemembersTheLastSeason() {
        SeriesDetailsActivity activity = open();
        assertEquals(2, activity.seasonContainer.getChildCount());
        assertEquals(1, activity.loadedSeason);
        assertEquals(2, activity.episodesContainer.getChildCount());
        assertEquals(episode(50101), activity.currentEpisodes.get(0).url);

        showSeason(activity, 1, 1);
        assertEquals(episode(50201), activity.currentEpisodes.get(0).url);
        // The screen is destroyed first, so the reopened one reads the season this one remembered.
        controller.pause().stop().destroy();

        SeriesDetailsActivity again = open();
        assertEquals(2, again.loadedSeason);
    }

    @Test
    public void showsTheOverviewAndYearOfTheMetadataHost() {
        SeriesDetailsActivity activity = open();
        waitFor(() -> activity.loadingMeta.getVisibility() == android.view.View.GONE);
        assertEquals("Vizinhos de um prédio antigo guardam segredos.", activity.txtSerieOverview.getText().toString());
        assertEquals("2022  \u2022  Séries Drama", activity.txtSerieMetaLine.getText().toString());
    }

    @Test
    public void aWatchedEpisodeIsMarkedAndPlayOpensTheSeriesPlayerOnTheSeason() {
        // Marked before opening, so the first episode row is built with its watched mark: the
        // extra child checked below.
        new CatalogDatabase(app).markEpisodeWatched(1, 1, "Cidade Alta");
        SeriesDetailsActivity activity = open();
        ViewGroup watched = (ViewGroup) activity.episodesContainer.getChildAt(0);
        ViewGroup unwatched = (ViewGroup) activity.episodesContainer.getChildAt(1);
        assertEquals(2, watched.getChildCount());
        assertEquals(1, unwatched.getChildCount());

        unwatched.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Arrays.asList(episode(50101), episode(50102)), player.getStringArrayListExtra("playlist"));
        // The playlist is the whole season, and index and url both point at the clicked second
        // episode.
        assertEquals(1, player.getIntExtra("index", -1));
        assertEquals(episode(50102), player.getStringExtra("url"));
    }
}
