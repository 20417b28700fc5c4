package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.LiveDatabaseHelper;
import app.core.SearchResultItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The global search typed into as a user types, over live channels, movies and series. */
@RunWith(RobolectricTestRunner.class)
public class GoogleTvSearchActivityTest {
    private Application app;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        // Cached access rules and the helper singleton are reset so that the search reads the rows
        // inserted below.
        ContentAccessRules.invalidate();
        LiveDatabaseHelper.setInstance(null);
        SQLiteDatabase db = new CatalogDatabase(app).dbHelper.getWritableDatabase();
        // Four rows of three kinds match "globo". "Outro Filme" must not appear.
        db.execSQL("INSERT INTO live (name, logo, url, category, epg, stream_id, epg_channel_id, category_id) VALUES ('Globo SP', '', 'http://127.0.0.1:9/live/1.ts', 'Abertos', '', 1, '', '')");
        db.execSQL("INSERT INTO live (name, logo, url, category, epg, stream_id, epg_channel_id, category_id) VALUES ('Globo RJ', '', 'http://127.0.0.1:9/live/2.ts', 'Abertos', '', 2, '', '')");
        db.execSQL("INSERT INTO movies (name, logo, url, category, movie_id) VALUES ('Globo de Ouro', '', 'http://127.0.0.1:9/movie/5.mp4', 'Filmes Drama', '5')");
        db.execSQL("INSERT INTO series (serie, logo, category, series_id) VALUES ('Globo Reporter', '', 'Series Docs', '7')");
        db.execSQL("INSERT INTO movies (name, logo, url, category, movie_id) VALUES ('Outro Filme', '', 'http://127.0.0.1:9/movie/6.mp4', 'Filmes Drama', '6')");
    }

    private static GoogleTvSearchActivity typed(String text) {
        GoogleTvSearchActivity search = Robolectric.buildActivity(GoogleTvSearchActivity.class).setup().get();
        search.searchInput.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the 160 ms debounce
        return search;
    }

    @Test
    public void aQueryListsInterleavedMatchesAndOpensOne() throws Exception {
        GoogleTvSearchActivity search = typed("globo");
        // The query runs off the main thread. This polls for up to about 6 s until the four
        // matches are in.
        for (int i = 0; i < 60 && search.searchAdapter.items.size() < 4; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> order = new ArrayList<>();
        for (Object o : search.results) order.add(((SearchResultItem) o).type + ":" + ((SearchResultItem) o).title);
        // Results are interleaved by kind rather than grouped. Within live, Globo RJ comes before
        // Globo SP.
        assertEquals(Arrays.asList("live:Globo RJ", "movie:Globo de Ouro", "series:Globo Reporter", "live:Globo SP"), order);
        assertEquals(4, search.searchAdapter.getCount());
        // Position 2 is the series, which opens SeriesDetailsActivity with its name in the "serie"
        // extra.
        search.resultsGrid.performItemClick(null, 2, 2);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SeriesDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Globo Reporter", next.getStringExtra("serie"));
    }

    @Test
    public void aOneLetterQueryListsNothing() throws Exception {
        // Below 2 characters no search runs and the hint asks for more letters. The extra 300 ms
        // leaves time for a search started anyway to land.
        GoogleTvSearchActivity search = typed("g");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.results.isEmpty());
        assertEquals(0, search.searchAdapter.getCount());
        assertEquals("Digite pelo menos 2 letras", search.hintText.getText().toString());
    }
}
