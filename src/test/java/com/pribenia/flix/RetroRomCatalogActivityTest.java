package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/**
 * The games area against the stub server: the home's games button opens the "Área Games" hub, whose
 * options pass the panel's emulator gate; the ROM catalog lists the games API's games, keeps them in
 * SQLite for offline use, searches, stores favourites, downloads a ROM and opens the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RetroRomCatalogActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void startStub() throws Exception {
        server = StubServer.start(0);
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        // The games API calls go to the stub; stopStub clears this property again.
        System.setProperty(AppConfig.PROPERTY, server.gamesApiBaseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app);
        // The game screen opened in aDownloadedRomOpensTheGameAndRuns needs these libraries in
        // place.
        NativeGameActivityTest.installNativeLibraries(app);
    }

    @After
    public void stopStub() {
        NativeGameActivityTest.closeAll();
        System.clearProperty(AppConfig.PROPERTY);
        if (server != null) server.stop();
    }

    private static RetroRomCatalogActivity openCatalog(String slug, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetroRomCatalogActivity.class)
                .putExtra("platform_slug", slug).putExtra("platform_name", name);
        return Robolectric.buildActivity(RetroRomCatalogActivity.class, intent).setup().get();
    }

    private static boolean settle(Callable<Boolean> done) throws Exception {
        // Gives at most 80 rounds of about 100 ms, roughly 8 s, longer than the home test's wait.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    /**
     * Unlike a visibility-aware search, this finds the text even in hidden views.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String status(RetroRomCatalogActivity catalog) {
        return catalog.statusView.getText().toString();
    }

    /** The hub's catalog option, clicked from a fresh home; returns the hub dialog. */
    private static Dialog clickCatalogInHub() throws Exception {
        Premium4UnifiedActivity home = Robolectric.buildActivity(Premium4UnifiedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Premium4UnifiedActivity.class).putExtra("start_section", "home"))
                .setup().get();
        // Resetting first makes the dialog opened by the games button the latest one.
        ShadowDialog.reset();
        home.btnGames.performClick();
        Dialog hub = ShadowDialog.getLatestDialog();
        View catalog = findText(hub.getWindow().getDecorView(), "Cat\u00e1logo de Jogos");
        assertNotNull(catalog);
        catalog.performClick();
        return hub;
    }

    @Test
    public void theEmulatorGateLetsTheUserInOrShowsThePanelsMessage() throws Exception {
        clickCatalogInHub();
        assertTrue(settle(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("RetroRomCatalogActivity");
        }));
        // Clearing the started activities means the next check sees only what the second click
        // starts.
        shadowOf(app).clearNextStartedActivities();

        // From here on, the stub's gate answer carries this message, which the blocked dialog must
        // show.
        server.setEmulators(0, true, "Emuladores em manuten\u00e7\u00e3o");
        clickCatalogInHub();
        assertTrue(settle(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView title = latest == null ? null : latest.findViewById(R.id.txtModalTitle);
            return title != null && "Emuladores bloqueado".contentEquals(title.getText());
        }));
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertEquals("Emuladores em manuten\u00e7\u00e3o", ((TextView) blocked.findViewById(R.id.txtModalMsg)).getText().toString());
        // The condition is never true, so this waits the full ~8 s, letting any late activity
        // start surface before the check below.
        settle(() -> false);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theCatalogListsTheApisGamesAndTheSavedOnesOffline() throws Exception {
        RetroRomCatalogActivity online = openCatalog("snes", "Super Nintendo");
        assertTrue(settle(() -> status(online).startsWith("7 de 7 ROMs carregadas")));
        assertEquals(7, online.games.size());
        assertEquals(7, online.grid.getAdapter().getCount());
        // The first request asks for page 1 with 30 games per page.
        assertTrue(server.requests().toString().contains("page=1&limit=30"));

        server.stop(); // the API is gone: the page saved in retro_catalog_cache is shown
        // Setting the server to null keeps stopStub from stopping it a second time.
        server = null;
        RetroRomCatalogActivity offline = openCatalog("snes", "Super Nintendo");
        assertTrue(settle(() -> status(offline).equals("Usando ROMs salvas no SQLite")));
        assertEquals(7, offline.games.size());
        // The saved page keeps the API's order.
        assertEquals(online.games.get(0).slug, offline.games.get(0).slug);
    }

    @Test
    public void searchNarrowsTheCatalog() throws Exception {
        RetroRomCatalogActivity catalog = openCatalog("snes", "Super Nintendo");
        // Waiting until loading ends keeps the search from overlapping the first page's request.
        assertTrue(settle(() -> catalog.games.size() == 7 && !catalog.isLoadingPage));
        catalog.searchButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("stub");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Four of the seven stub games contain "stub" in their title, ignoring case.
        assertTrue(settle(() -> catalog.games.size() == 4 && !catalog.isLoadingPage));
        for (app.core.GameItem game : catalog.games) assertTrue(game.title.toLowerCase().contains("stub"));
    }

    @Test
    public void aFavouriteIsStoredAndListed() throws Exception {
        RetroRomCatalogActivity catalog = openCatalog("snes", "Super Nintendo");
        assertTrue(settle(() -> catalog.games.size() == 7 && !catalog.isLoadingPage));
        catalog.selectedIndex = 2; // as the grid's selection listener sets it
        // Rebinds the detail panel, so the favourite button acts on game 2.
        catalog.updateDetailPanel();
        app.core.GameItem chosen = catalog.games.get(2);
        catalog.detailFavoriteButton.performClick();
        // The button label flips once the game is stored as a favourite.
        assertEquals("Remover favorito", catalog.detailFavoriteButton.getText().toString());

        // The favourites slug lists locally stored favourites, not an API platform.
        RetroRomCatalogActivity favourites = openCatalog(RetroRomCatalogActivity.FAVORITES_SLUG, "Favoritos");
        assertTrue(settle(() -> status(favourites).equals("1 ROMs favoritas")));
        assertEquals(chosen.slug, favourites.games.get(0).slug);
        assertEquals(chosen.title, favourites.games.get(0).title);
    }

    @Test
    public void aDownloadedRomOpensTheGameAndRuns() throws Exception {
        RetroRomCatalogActivity catalog = openCatalog("nes", "Nintendo");
        assertTrue(settle(() -> catalog.games.size() == 3 && !catalog.isLoadingPage));
        app.core.GameItem game = catalog.games.get(0);
        catalog.onGameClicked(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm overlay is the last child added to the root.
        ViewGroup overlay = (ViewGroup) catalog.root.getChildAt(catalog.root.getChildCount() - 1);
        findText(overlay, "Baixar e jogar").performClick(); // the confirm overlay's play button
        assertTrue(settle(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeGameActivity.class.getName(), started.getComponent().getClassName());
        File rom = new File(started.getStringExtra("local_rom_file"));
        // The downloaded ROM is saved with its platform's .nes extension.
        assertTrue(rom.isFile() && rom.getName().endsWith(".nes"));
        assertEquals(game.slug, started.getStringExtra("remote_rom_slug"));
        assertEquals("nes", started.getStringExtra("remote_rom_platform_slug"));
        assertTrue(started.getBooleanExtra("force_game_fullscreen", false));

        NativeGameActivity running = NativeGameActivityTest.start(started).get();
        assertTrue(settle(() -> NativeGameActivityTest.running(running)));
        assertEquals("nes", running.core);
        assertEquals(game.title, running.statusView.getText().toString()); // the started core's status
    }

    @Test
    public void aRateLimitShowsTheWait() throws Exception {
        // From here on, the stub answers games requests with a rate limit.
        server.setGamesRateLimit(0, 60000L);
        RetroRomCatalogActivity catalog = openCatalog("snes", "Super Nintendo");
        assertTrue(settle(() -> status(catalog).startsWith("Rate limit. Tente novamente em ")));
        catalog.loadGames(1, true); // asked again within the wait: refused without a request
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aguarde para consultar o catalogo de novo", status(catalog));
    }
}
