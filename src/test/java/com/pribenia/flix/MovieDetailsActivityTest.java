package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.LiveDatabaseHelper;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/** Movie details of a movie of the downloaded catalog, opened with the extras the movies screen sends. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsActivityTest {
    private StubServer stub;
    private Context app;
    private ActivityController<MovieDetailsActivity> controller;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
        // Metadata lookups go to the local server; set before the screen opens and cleared in
        // tearDown so other classes see no override.
        System.setProperty(MetadataHost.PROPERTY, stub.metadataBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // Drops the shared database helper so this test's catalog goes into a fresh database.
        LiveDatabaseHelper.setInstance(null);
        // The related titles come from the downloaded catalog, so it must be filled before the
        // screen opens.
        MoviesActivityTest.downloadCatalog(app, stub);
    }

    @After
    public void tearDown() {
        // Null when the test failed before opening a screen.
        if (controller != null) controller.pause().stop().destroy();
        System.clearProperty(MetadataHost.PROPERTY);
        stub.stop();
        LiveDatabaseHelper.setInstance(null); // the next test class starts on its own database
    }

    private String url() {
        return stub.baseUrl() + "/movie/demo/demo123/1002.mkv";
    }

    /**
     * Pumps the main looper until done holds or 10 s pass. It never fails by itself, so the
     * caller's asserts decide. The final idle runs whatever the last sleep let queue up.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MovieDetailsActivity open() throws Exception {
        return open("Operação Norte", "1002");
    }

    private MovieDetailsActivity open(String title, String id) throws Exception {
        Intent intent = new Intent(app, MovieDetailsActivity.class)
                .putExtra("title", title).putExtra("url", url()).putExtra("logo", "")
                .putExtra("movie_id", id).putExtra("stream_id", id).putExtra("movie_pos", 1)
                .putExtra("category", "Filmes Ação");
        controller = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup();
        MovieDetailsActivity activity = controller.get();
        // Ready means the metadata spinner is hidden and related cards arrived; if that never
        // happens the wait just ends after 10 s.
        waitFor(() -> activity.loadingMeta.getVisibility() != android.view.View.VISIBLE && activity.relacionadosContainer.getChildCount() > 0);
        return activity;
    }

    @Test
    public void showsTheMoviesDataAndItsCategorysOtherTitlesAndPlaysItsUrl() throws Exception {
        MovieDetailsActivity activity = open();

        assertEquals("Operação Norte", activity.txtTitulo.getText().toString());
        assertEquals("Uma equipe atravessa a fronteira para um resgate.", activity.txtDescription.getText().toString());
        // Year, rating and category are joined by two spaces, a bullet and two spaces.
        assertEquals("2023  \u2022  \u2605 6.9  \u2022  Filmes Ação", activity.txtMetaLine.getText().toString());
        assertEquals(1, activity.relacionadosContainer.getChildCount());
        android.view.ViewGroup card = (android.view.ViewGroup) activity.relacionadosContainer.getChildAt(0);
        assertEquals("Perseguição Final", card.getChildAt(0).getContentDescription().toString());

        activity.btnPlay.performClick();
        // The started intent is read only once the play button is enabled again.
        waitFor(() -> activity.btnPlay.isEnabled());
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url(), player.getStringExtra("url"));
        assertEquals("Operação Norte", player.getStringExtra("title"));
    }

    @Test
    public void aTitleTheMetadataHostDoesNotKnowShowsWithoutOverviewAndYear() throws Exception {
        MovieDetailsActivity activity = open("Filme Sem Cadastro", "9999");
        assertEquals("Filme Sem Cadastro", activity.txtTitulo.getText().toString());
        assertEquals("", activity.txtDescription.getText().toString());
        assertEquals("", activity.txtMetaLine.getText().toString());
    }

    @Test
    public void theFavouriteToggleIsStored() throws Exception {
        MovieDetailsActivity activity = open();
        activity.btnFavorite.performClick();
        // A new CatalogDatabase reads back what the click stored, keyed by type and URL.
        assertTrue(new CatalogDatabase(app).isFavorite("movie", url()));
        assertTrue(activity.btnFavorite.isSelected());

        activity.btnFavorite.performClick();
        assertFalse(new CatalogDatabase(app).isFavorite("movie", url()));
        assertFalse(activity.btnFavorite.isSelected());
    }
}
