package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import app.core.LiveDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The settings menu the unified home's header opens (GoogleTvConfigModal) and what its rows change. */
@RunWith(RobolectricTestRunner.class)
public class GoogleTvConfigModalTest {
    private StubServer server;
    private Application app;

    @Before
    public void startStub() throws Exception {
        server = StubServer.start(0);
        // The property is set before BaseUrl.initialize so that the base URL in use is the stub
        // server's.
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app);
        // Clears whatever the access rules cached in an earlier test, so the adult PIN starts from
        // its default.
        ContentAccessRules.invalidate();
        SQLiteDatabase db = LiveDatabaseHelper.getInstance(app).getWritableDatabase();
        db.delete("movies", null, null); // the helper outlives each test's app
        db.delete("series", null, null);
        // The home is expected to list these three at positions 1 to 3 as Adultos, Ação, Comédia.
        // The reorder and reset checks compare against that order.
        insertMovie(db, "Filme Um", "Filmes A\u00e7\u00e3o");
        insertMovie(db, "Filme Dois", "Filmes Com\u00e9dia");
        insertMovie(db, "Filme Tres", "Filmes Adultos");
    }

    @After
    public void stopStub() {
        System.clearProperty(BaseUrl.PROPERTY);
        server.stop();
    }

    private static void insertMovie(SQLiteDatabase db, String name, String category) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("logo", "");
        // The URL and movie_id are derived from the name's hash, so each insert gets its own id
        // without a counter.
        v.put("url", "http://127.0.0.1/movie/" + Math.abs(name.hashCode()) + ".mp4");
        v.put("category", category);
        v.put("movie_id", String.valueOf(Math.abs(name.hashCode())));
        db.insert("movies", null, v);
    }

    /**
     * Runs the main looper and polls up to 60 times, 100 ms apart (about 6 s). On timeout it
     * returns false instead of failing, so each caller decides whether to assert.
     */
    private static boolean settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    /**
     * Depth-first search for the TextView whose whole text equals the given text. A partial match
     * does not count.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * The first EditText in the dialog's window, found depth-first, or null.
     */
    private static EditText edit(Dialog dialog) {
        return firstEdit(dialog.getWindow().getDecorView());
    }

    private static EditText firstEdit(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText hit = firstEdit(((ViewGroup) root).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The category names the order editor (the dialog shown last) lists, in its order. */
    private static boolean editorRows(java.util.List<String> out) {
        // Rows are numbered "1. ", "2. " and so on, and reading stops at the first missing number.
        // It returns false while no row is listed yet, so settle keeps polling.
        out.clear();
        for (int n = 1; ; n++) {
            String prefix = n + ". ";
            TextView row = findPrefix(ShadowDialog.getLatestDialog().getWindow().getDecorView(), prefix);
            if (row == null) return !out.isEmpty();
            out.add(row.getText().toString().substring(prefix.length()));
        }
    }

    private static TextView findPrefix(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView hit = findPrefix(((ViewGroup) root).getChildAt(i), prefix);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Clicks the row with this label in the dialog shown last. */
    private static void click(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView row = find(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the unified home in the given tab and its settings menu from the header (a long press). */
    private Premium4UnifiedActivity openMenu(String section) throws Exception {
        Premium4UnifiedActivity home = Robolectric.buildActivity(Premium4UnifiedActivity.class,
                new android.content.Intent(app, Premium4UnifiedActivity.class).putExtra("start_section", section)).setup().get();
        // Movie categories load asynchronously. More than 3 entries means the three seeded ones
        // are in. The result is not asserted here.
        if ("movies".equals(section)) settle(() -> home.categories.size() > 3);
        // The header's settings button opens the menu on a long press, not a click.
        home.findViewById(R.id.btnPremium4Config).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void streamTypeChosenInThePlayerSettingsIsWhatThePlayerBuilds() throws Exception {
        openMenu("home");
        click("Player");
        // The row's label shows the current stream type, which is Automático by default.
        click("Stream: Autom\u00e1tico");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 stores "ts". The URL built below has no extension, so its MPEG-TS MIME type can
        // only come from that setting.
        shadowOf(picker).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ts", app.getSharedPreferences("player", Context.MODE_PRIVATE).getString("player_stream_type", ""));
        SharedPlayerManager.getOrCreatePlayer(app);
        assertEquals("video/mp2t", SharedPlayerManager.buildMediaItem("http://h/live/u/p/1").localConfiguration.mimeType);
    }

    @Test
    public void categoryOrderSavedInTheEditorIsTheHomesOrderUntilReset() throws Exception {
        Premium4UnifiedActivity home = openMenu("movies");
        assertEquals(Arrays.asList("Filmes Adultos", "Filmes A\u00e7\u00e3o", "Filmes Com\u00e9dia"), home.categories.subList(1, 4));
        click("Ordem das categorias");
        click("Filmes");
        java.util.List<String> rows = new java.util.ArrayList<>();
        assertTrue(settle(() -> editorRows(rows)));
        assertEquals(3, rows.size());
        // The first ▼ found belongs to the first row and swaps it with the second. The new order
        // must reach the home's list.
        click("\u25BC"); // the first row moves down
        java.util.List<String> saved = Arrays.asList(rows.get(1), rows.get(0), rows.get(2));
        assertTrue(settle(() -> saved.equals(home.categories.subList(1, 4))));

        click("Restaurar padr\u00e3o");
        assertTrue(settle(() -> Arrays.asList("Filmes Adultos", "Filmes A\u00e7\u00e3o", "Filmes Com\u00e9dia").equals(home.categories.subList(1, 4))));
        // Reset removes the order_movies key rather than storing the default order.
        assertNull(app.getSharedPreferences("category_order_prefs", Context.MODE_PRIVATE).getString("order_movies", null));
    }

    @Test
    public void adultPinSetInTheMenuIsAskedBeforeAnAdultCategoryOpens() throws Exception {
        Premium4UnifiedActivity home = openMenu("movies");
        click("Conte\u00fado adulto");
        // Item 1 of the adult content menu changes the PIN.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // change the PIN
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(pinDialog).setText("4321");
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        home.openCategory("Filmes Adultos");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // A wrong PIN shows a toast and leaves the selected category unchanged. Only the PIN set
        // above opens it.
        edit(ask).setText("0000");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PIN incorreto", ShadowToast.getTextOfLatestToast());
        assertTrue(!"Filmes Adultos".equals(home.selectedCategory));

        home.openCategory("Filmes Adultos");
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(ask).setText("4321");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Filmes Adultos", home.selectedCategory);
    }

    @Test
    public void listUpdateIsRefusedWithoutAValidAccount() throws Exception {
        openMenu("home");
        click("Atualizar lista");
        // No account is saved in this test, so the update is refused with a toast and no service
        // is started.
        assertEquals("Fa\u00e7a login novamente para atualizar a lista", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
