package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import app.core.IptvHelper;
import app.core.LiveDatabaseHelper;
import app.core.MovieItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/** The movies browser on the catalog the app downloads from the stand-in provider. */
@RunWith(RobolectricTestRunner.class)
public class MoviesActivityTest {
    private StubServer stub;
    private Context app;
    private ActivityController<MoviesActivity> controller;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Clears the static cache of ContentAccessRules by reflection, so rules read in one test
        // do not carry into the next; the field name must match the class.
        java.lang.reflect.Field rules = ContentAccessRules.class.getDeclaredField("cached");
        rules.setAccessible(true);
        rules.set(null, null);
        LiveDatabaseHelper.setInstance(null);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        stub.stop();
        LiveDatabaseHelper.setInstance(null); // the next test class starts on its own database
    }

    /** The catalog as the app fills it: M3UCacheService downloads, M3UIndexForegroundService indexes. */
    static void downloadCatalog(Context app, StubServer stub) {
        // Credentials point the provider at the local server before the download runs.
        IptvHelper.saveCredentials(app, stub.baseUrl(), "demo", "demo123", "[]", "", "", "");
        Intent intent = new Intent(app, M3UCacheService.class);
        // The cache service is run directly, and the index service it starts is taken from
        // Robolectric's started-services queue and run the same way.
        Robolectric.buildService(M3UCacheService.class, intent).create().get().runSync(intent);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(M3UIndexForegroundService.class, next).create().get()
                .runIndexJob(app.getSharedPreferences("iptv", Context.MODE_PRIVATE));
    }

    /**
     * Each round waits for the queued IO jobs and then runs the main-thread posts they made. Three
     * rounds let work that queues further work finish too.
     */
    private void settle(MoviesActivity activity) throws Exception {
        for (int i = 0; i < 3; i++) {
            activity.getIoExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MoviesActivity start() throws Exception {
        controller = Robolectric.buildActivity(MoviesActivity.class).setup();
        MoviesActivity activity = controller.get();
        settle(activity);
        return activity;
    }

    private void click(MoviesActivity activity, String category) throws Exception {
        // Clicks the row as the list would, by the category's index in categories.
        int position = activity.categories.indexOf(category);
        activity.categoriesList.performItemClick(null, position, position);
        settle(activity);
    }

    private static List<String> names(MoviesActivity activity) {
        List<String> out = new ArrayList<>();
        for (MovieItem m : activity.movieItems) out.add(m.name);
        return out;
    }

    @Test
    public void listsTheProvidersCategoriesAndOpensAMovieInDetails() throws Exception {
        downloadCatalog(app, stub);
        MoviesActivity activity = start();
        assertEquals(Arrays.asList("Todos", "Continuar assistindo", "\u2b50 Favoritos", "Filmes Ação", "Filmes Terror", "Desenhos Animados"), activity.categories);

        click(activity, "Filmes Ação");
        assertEquals(Arrays.asList("Perseguição Final", "Operação Norte"), names(activity));

        // Index 1 of the Filmes Ação list is Operação Norte.
        activity.openPlayer(1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Operação Norte", details.getStringExtra("title"));
        assertEquals(stub.baseUrl() + "/movie/demo/demo123/1002.mkv", details.getStringExtra("url"));
        assertEquals("Filmes Ação", details.getStringExtra("category"));
    }

    @Test
    public void aContinueWatchingMovieOpensStraightInThePlayer() throws Exception {
        String url = stub.baseUrl() + "/movie/demo/demo123/1002.mkv";
        new CatalogDatabase(app).saveContinueWatching("movie", "Operação Norte", "", url, "", 65000L, 6300000L);
        MoviesActivity activity = start();
        click(activity, "Continuar assistindo");
        assertEquals(Arrays.asList("Operação Norte"), names(activity));

        // A continue-watching entry skips the details screen and opens the player full screen.
        activity.openPlayer(0);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url, player.getStringExtra("url"));
        assertTrue(player.getBooleanExtra("isFullScreen", false));
    }

    @Test
    public void aLongCategoryComesPageByPage() throws Exception {
        // Rows go straight into the movies table, so no download is needed. Filme %02d keeps the
        // names in number order.
        SQLiteDatabase db = new CatalogDatabase(app).dbHelper.getWritableDatabase();
        for (int i = 1; i <= 45; i++) {
            db.execSQL("INSERT INTO movies (name, logo, url, category, movie_id) VALUES (?, '', ?, 'Lote', ?)",
                    new Object[]{String.format("Filme %02d", i), "http://127.0.0.1:9/movie/u/p/" + i + ".mp4", String.valueOf(i)});
        }
        MoviesActivity activity = start();
        click(activity, "Lote");
        // The first page holds 40 of the 45 rows, while totalMovies counts all of them.
        assertEquals(40, activity.movieItems.size());
        assertEquals(45, activity.totalMovies);

        // Selecting the last loaded item, index 39, brings in the next page with the remaining 5.
        activity.moviesGrid.setSelection(39);
        settle(activity);
        assertEquals(45, activity.movieItems.size());
        assertEquals("Filme 45", activity.movieItems.get(44).name);
    }

    @Test
    public void aBlockedCategoryOpensOnlyWithThePin() throws Exception {
        downloadCatalog(app, stub);
        SharedPreferences player = app.getSharedPreferences("player", Context.MODE_PRIVATE);
        player.edit().putString("adult_pin", "1234").putStringSet("blocked_movie_cats", Collections.singleton("Filmes Terror")).commit();
        MoviesActivity activity = start();

        int terror = activity.categories.indexOf("Filmes Terror");
        // selectCategory shows the blocked category empty with a hint, and only a list click asks
        // for the PIN.
        activity.selectCategory(terror);
        settle(activity);
        assertTrue(activity.movieItems.isEmpty());
        assertTrue(activity.searchHintText.getText().toString().contains("bloqueado"));

        click(activity, "Filmes Terror");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        enterPin(dialog, "9999");
        settle(activity);
        // A wrong PIN leaves the dialog open and the list empty.
        assertTrue(dialog.isShowing());
        assertTrue(activity.movieItems.isEmpty());

        enterPin(dialog, "1234");
        settle(activity);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("A Casa do Lago"), names(activity));
    }

    /**
     * Depth-first search; returns the first EditText found, or null.
     */
    private static EditText findInput(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findInput(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static void enterPin(AlertDialog dialog, String pin) {
        findInput(dialog.getWindow().getDecorView()).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
