package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.LiveDatabaseHelper;
import app.core.SeriesItem;

import java.util.ArrayList;
import java.util.Arrays;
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

import stubs.StubServer;

/** The series browser on the catalog the app downloads from the stand-in provider. */
@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {
    private StubServer stub;
    private ActivityController<SeriesActivity> controller;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
        // ContentAccessRules keeps its rules in a static field named "cached". Clearing it makes
        // each test load them afresh. If the field is renamed, setUp throws NoSuchFieldException.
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

    /**
     * Each round waits up to 10 s for an empty task on the activity's I/O executor, then drains
     * the main looper. Three rounds let work pass back and forth between them. A timeout throws
     * and fails the test.
     */
    private static void settle(SeriesActivity activity) throws Exception {
        for (int i = 0; i < 3; i++) {
            activity.getIoExecutor().submit(() -> { }).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheProvidersSeriesByCategoryAndOpensTheirDetails() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MoviesActivityTest.downloadCatalog(app, stub);
        controller = Robolectric.buildActivity(SeriesActivity.class).setup();
        SeriesActivity activity = controller.get();
        settle(activity);
        assertTrue(activity.categories.containsAll(Arrays.asList("Séries Drama", "Séries Comédia")));

        int position = activity.categories.indexOf("Séries Comédia");
        // The category's index serves as both position and id, and no view is passed.
        activity.listCategorias.performItemClick(null, position, position);
        settle(activity);
        List<String> names = new ArrayList<>();
        for (SeriesItem s : activity.seriesList) names.add(s.name);
        assertEquals(Arrays.asList("Turma do Bairro"), names);

        // After the click the list holds only the comedy series, so index 0 is that series.
        activity.abrirEpisodios(0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Turma do Bairro", details.getStringExtra("serie"));
        assertEquals("502", details.getStringExtra("series_id"));
        assertEquals("Séries Comédia", details.getStringExtra("category"));
    }
}
