package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.LiveDatabaseHelper;
import app.core.MediaItem2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kids entry and catalog on a database holding kids and other titles. */
@RunWith(RobolectricTestRunner.class)
public class KidsContentActivityTest {
    private Application app;

    @Before
    public void seed() {
        app = RuntimeEnvironment.getApplication();
        LiveDatabaseHelper.setInstance(null);
        SQLiteDatabase db = new CatalogDatabase(app).dbHelper.getWritableDatabase();
        String[][] movies = {{"Aventura Kids", "Filmes Infantil"}, {"Desenho Magico", "Desenhos Animados"}, {"Medo Noturno", "Filmes Terror"}};
        for (int i = 0; i < movies.length; i++) {
            db.execSQL("INSERT INTO movies (name, logo, url, category, movie_id) VALUES (?, '', ?, ?, ?)",
                    new Object[]{movies[i][0], "http://127.0.0.1:9/movie/" + i + ".mp4", movies[i][1], String.valueOf(10 + i)});
        }
        db.execSQL("INSERT INTO series (serie, logo, category, series_id) VALUES ('Turma Kids', '', 'Series Kids', '40')");
        db.execSQL("INSERT INTO series (serie, logo, category, series_id) VALUES ('Crime Serio', '', 'Series Drama', '41')");
    }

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
        KidsActivity entry = Robolectric.buildActivity(KidsActivity.class).create().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(KidsContentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void listsOnlyKidsTitlesByCategoryAndSearch() throws Exception {
        KidsContentActivity kids = Robolectric.buildActivity(KidsContentActivity.class).setup().get();
        assertTrue(settle(() -> kids.catalogLoaded && titles(kids).contains("Turma Kids") && kids.categories.contains("Desenhos Animados")));
        List<String> all = titles(kids);
        assertTrue(all.contains("Aventura Kids"));
        assertTrue(all.contains("Desenho Magico"));
        assertFalse(all.contains("Medo Noturno"));
        assertFalse(all.contains("Crime Serio"));
        assertFalse(kids.categories.contains("Filmes Terror"));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the list's first selection settles
        int index = kids.categories.indexOf("Desenhos Animados");
        kids.listCategorias.performItemClick(null, index, index);
        settle(() -> titles(kids).equals(java.util.Collections.singletonList("Desenho Magico")));
        assertEquals(java.util.Collections.singletonList("Desenho Magico"), titles(kids));

        android.widget.EditText box = kids.findViewById(R.id.edtBuscaKids);
        box.setText("Turma");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150)); // the 120 ms debounce
        assertTrue(settle(() -> titles(kids).equals(java.util.Collections.singletonList("Turma Kids"))));
        box.setText("magico");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        assertTrue(settle(() -> titles(kids).equals(java.util.Collections.singletonList("Desenho Magico"))));
    }
}
