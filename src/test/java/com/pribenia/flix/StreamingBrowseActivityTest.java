package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.concurrent.Callable;

import app.core.LiveDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A provider's page, opened as the home's provider cards open it. */
@RunWith(RobolectricTestRunner.class)
public class StreamingBrowseActivityTest {
    private Application app;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        LiveDatabaseHelper.setInstance(null);
        SQLiteDatabase db = new CatalogDatabase(app).dbHelper.getWritableDatabase();
        String[][] series = {{"Casa Papel", "NETFLIX S\u00e9ries", "1"}, {"Bridgerton", "Netflix Originais", "2"}, {"The Boys", "AMAZON PRIME", "3"}};
        for (String[] s : series) {
            db.execSQL("INSERT INTO series (serie, logo, category, series_id) VALUES (?, '', ?, ?)", new Object[]{s[0], s[1], s[2]});
        }
    }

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
        Intent intent = new Intent(app, StreamingBrowseActivity.class).putExtra("provider", "Netflix");
        StreamingBrowseActivity page = Robolectric.buildActivity(StreamingBrowseActivity.class, intent).setup().get();
        assertTrue(settle(() -> page.getItems().size() == 2));
        assertEquals("Bridgerton", page.getItems().get(0).name);
        assertEquals("Casa Papel", page.getItems().get(1).name);
        page.grid.performItemClick(null, 1, 1);
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(SeriesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Casa Papel", details.getStringExtra("serie"));
    }

    @Test
    public void withoutAProviderTheScreenCloses() {
        StreamingBrowseActivity page = Robolectric.buildActivity(StreamingBrowseActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }
}
