package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.LiveDatabaseHelper;
import app.core.MediaItem2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The kids entry and catalog on the stub's downloaded catalog, holding kids and other titles. */
@RunWith(RobolectricTestRunner.class)
public class KidsContentActivityTest {
    private Application app;
    private StubServer stub;

    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        stub = StubServer.start(0);
        // Metadata lookups go to the stub server. The helper is reset so the catalog is downloaded
        // into a fresh instance.
        System.setProperty(MetadataHost.PROPERTY, stub.baseUrl());
        LiveDatabaseHelper.setInstance(null);
        MoviesActivityTest.downloadCatalog(app, stub);
    }

    @After
    public void stop() {
        System.clearProperty(MetadataHost.PROPERTY);
        stub.stop();
    }

    /**
     * Runs the main looper and polls up to 60 times, 100 ms apart. It returns false on timeout
     * instead of failing.
     */
    private static boolean settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    private static List<String> titles(KidsContentActivity kids) {
        List<String> out = new ArrayList<>();
        for (MediaItem2 item : kids.adapter.items) out.add(item.title());
        return out;
    }

    @Test
    public void kidsActivityOpensTheKidsCatalog() {
        // create() is enough here: the entry forwards to KidsContentActivity and finishes itself.
        KidsActivity entry = Robolectric.buildActivity(KidsActivity.class).create().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(KidsContentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void listsOnlyKidsTitlesByCategoryAndSearch() throws Exception {
        KidsContentActivity kids = Robolectric.buildActivity(KidsContentActivity.class).setup().get();
        // catalogLoaded alone is not enough. The wait also covers the titles and categories being
        // filled.
        assertTrue(settle(() -> kids.catalogLoaded && titles(kids).contains("Turma Kids") && kids.categories.contains("Desenhos Animados")));
        List<String> all = titles(kids);
        // Only kids titles are listed. The other movies and series and their categories are left
        // out.
        assertTrue(all.contains("Desenho Mágico"));
        assertFalse(all.contains("Perseguição Final"));
        assertFalse(all.contains("Cidade Alta"));
        assertFalse(kids.categories.contains("Filmes Ação"));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the list's first selection settles
        int index = kids.categories.indexOf("Desenhos Animados");
        // Clicking the category narrows the list to its one title. The settle result is not
        // asserted, because the next line checks the list.
        kids.listCategorias.performItemClick(null, index, index);
        settle(() -> titles(kids).equals(java.util.Collections.singletonList("Desenho Mágico")));
        assertEquals(java.util.Collections.singletonList("Desenho Mágico"), titles(kids));

        android.widget.EditText box = kids.findViewById(R.id.edtBuscaKids);
        box.setText("Turma");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150)); // the 120 ms debounce
        assertTrue(settle(() -> titles(kids).equals(java.util.Collections.singletonList("Turma Kids"))));
        // Search ignores case: lowercase "desenho" finds "Desenho Mágico".
        box.setText("desenho");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        assertTrue(settle(() -> titles(kids).equals(java.util.Collections.singletonList("Desenho Mágico"))));
    }

    @Test
    public void aKidsSeriesCategoryIsListedWithItsCountAndListsItsSeries() throws Exception {
        KidsContentActivity kids = Robolectric.buildActivity(KidsContentActivity.class).setup().get();
        assertTrue(settle(() -> kids.catalogLoaded && kids.categories.contains("Séries Kids")));
        // The series category counts its one series, while the non-kids series category is not
        // listed.
        assertEquals(Integer.valueOf(1), kids.categoryCounts.get("Séries Kids"));
        assertFalse(kids.categories.contains("Séries Drama"));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        int index = kids.categories.indexOf("Séries Kids");
        // Opening it lists the series title itself.
        kids.listCategorias.performItemClick(null, index, index);
        assertTrue(settle(() -> titles(kids).equals(java.util.Collections.singletonList("Turma Kids"))));
    }
}
