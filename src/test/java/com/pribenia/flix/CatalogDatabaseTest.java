package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.core.Channel;
import app.core.LiveDatabaseHelper;
import app.core.MovieItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The catalog rules the screens rest on, on the real SQLite database filled as M3UIndexForegroundService fills it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogDatabaseTest {
    private CatalogDatabase catalog;

    @Before
    public void fill() {
        Context context = RuntimeEnvironment.getApplication();
        // Drops the shared helper so each test opens a fresh database.
        LiveDatabaseHelper.setInstance(null);
        catalog = new CatalogDatabase(context);
        SQLiteDatabase db = catalog.dbHelper.getWritableDatabase();
        // Five channels with stream ids 100 to 104; their URLs end in 100.ts to 104.ts.
        String[][] live = {
                {"Globo SP", "Abertos"}, {"Globo News", "Noticias"}, {"SBT", "Abertos"},
                {"Band", "Abertos"}, {"Canal XXX", "Adultos +18"}};
        for (int i = 0; i < live.length; i++) {
            db.execSQL("INSERT INTO live (name, logo, url, category, epg, stream_id, epg_channel_id, category_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{live[i][0], "", "http://h/live/u/p/" + (100 + i) + ".ts", live[i][1], "", 100 + i, "", ""});
        }
        // The saved order is not alphabetical, so the tests below show it is the one used.
        String[] order = {"Noticias", "Abertos", "Adultos +18"};
        for (int i = 0; i < order.length; i++) {
            db.execSQL("INSERT INTO live_categories_order(nome, posicao) VALUES(?, ?)", new Object[]{order[i], i});
        }
        db.execSQL("INSERT INTO movies (name, logo, url, category, movie_id) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"Matrix", "", "http://h/movie/u/p/7.mp4", "Acao", "7"});
    }

    @Test
    public void categoriesComeInTheirSavedOrder() {
        assertEquals(Arrays.asList("Noticias", "Abertos", "Adultos +18"), catalog.getLiveCategoryOrder());
        assertEquals(Arrays.asList("Noticias", "Abertos", "Adultos +18"), catalog.getLiveCategories());
    }

    @Test
    public void channelsArePagedByNameAndSearched() {
        // Sorted by name, two per page: Band and Canal XXX first, then Globo News and Globo SP,
        // with SBT on page three.
        List<Channel> first = catalog.loadChannels(null, null, 0, 2);
        List<Channel> second = catalog.loadChannels(null, null, 2, 2);
        assertEquals(Arrays.asList("Band", "Canal XXX"), names(first));
        assertEquals(Arrays.asList("Globo News", "Globo SP"), names(second));
        // The search is case-insensitive: "glo" matches both Globo channels.
        assertEquals(Arrays.asList("Globo News", "Globo SP"), names(catalog.loadChannels(null, "glo", 0, 10)));
        // A category filter keeps the name order.
        assertEquals(Arrays.asList("Band", "Globo SP", "SBT"), names(catalog.loadChannels("Abertos", null, 0, 10)));
    }

    @Test
    public void movieIndexIsPagedInItsPositionAndKidsListLeavesOthersOut() {
        SQLiteDatabase db = catalog.dbHelper.getWritableDatabase();
        String[][] rows = {{"Zorro", "Acao", "0"}, {"Alvo", "Acao", "0"}, {"Toy Story", "Infantil", "1"}, {"Noite Quente", "Adultos +18", "0"}};
        for (int i = 0; i < rows.length; i++) {
            // posicao is the row number; is_kids comes from the third column.
            db.execSQL("INSERT OR REPLACE INTO movie_catalog_index(content_key, name, logo, url, category, movie_id, posicao, is_kids) VALUES(?,?,?,?,?,?,?,?)",
                    new Object[]{"m" + i, rows[i][0], "", "http://h/movie/u/p/" + i + ".mp4", rows[i][1], "m" + i, i, Integer.parseInt(rows[i][2])});
        }
        // Zorro (posicao 0) comes before Alvo (posicao 1), so paging follows posicao, not name.
        assertEquals(Arrays.asList("Zorro"), movieNames(catalog.getCategoryPage(0, 1, "Acao")));
        assertEquals(Arrays.asList("Alvo"), movieNames(catalog.getCategoryPage(1, 1, "Acao")));
        // Only rows with is_kids = 1 are listed; the Acao and adult titles stay out.
        assertEquals(Arrays.asList("Toy Story"), movieNames(catalog.listKidsMoviesPaged(0, 10)));
    }

    @Test
    public void defaultChannelPrefersGloboWithoutNews() {
        // Globo News is passed over because of "News", which leaves Globo SP.
        assertEquals("Globo SP", catalog.findDefaultLiveChannel("").name);
    }

    @Test
    public void favouriteTogglesOnAndOff() {
        // Favourites are keyed by type and URL: the first toggle adds and returns true, the second
        // removes and returns false.
        assertTrue(catalog.toggleFavorite("live", "SBT", "", "http://h/live/u/p/102.ts", "Abertos"));
        assertTrue(catalog.isFavorite("live", "http://h/live/u/p/102.ts"));
        assertFalse(catalog.toggleFavorite("live", "SBT", "", "http://h/live/u/p/102.ts", "Abertos"));
        assertFalse(catalog.isFavorite("live", "http://h/live/u/p/102.ts"));
    }

    @Test
    public void continueWatchingKeepsThePositionUntilRemoved() {
        // 90 s watched out of 600 s.
        catalog.saveContinueWatching("filme", "Matrix", "", "http://h/movie/u/p/7.mp4", "Acao", 90_000L, 600_000L);
        List<MovieItem> rows = catalog.getContinueWatchingMovies();
        assertEquals(1, rows.size());
        assertEquals(90_000L, rows.get(0).continuePosition);
        catalog.removeContinueWatching("filme", "http://h/movie/u/p/7.mp4");
        assertTrue(catalog.getContinueWatchingMovies().isEmpty());
    }

    @Test
    public void adultCategoryIsToldApart() {
        // Only Canal XXX is listed, because only its category is "Adultos +18".
        assertEquals(Arrays.asList("Canal XXX"), names(catalog.adultChannels()));
        assertTrue(catalog.isAdultCategory("Adultos +18"));
        assertFalse(catalog.isAdultCategory("Abertos"));
    }

    private static List<String> movieNames(List<MovieItem> movies) {
        List<String> out = new ArrayList<>();
        for (MovieItem m : movies) out.add(m.name);
        return out;
    }

    private static List<String> names(List<Channel> channels) {
        List<String> out = new ArrayList<>();
        for (Channel c : channels) out.add(c.name);
        return out;
    }
}
