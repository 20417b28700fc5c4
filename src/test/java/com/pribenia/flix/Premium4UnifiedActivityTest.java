package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Callable;

import app.core.LiveDatabaseHelper;
import app.core.UserDatabaseHelper;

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
 * The unified home against the stub server (BaseUrl reads the flix.base_url setting): its rows
 * come from the catalog database, its tabs switch the content, and the account checks that run
 * on resume (expiry notice, access rules, remote messages) answer the stub's accounts, told apart
 * by the device MAC saved with the user.
 */
@RunWith(RobolectricTestRunner.class)
public class Premium4UnifiedActivityTest {
    /**
     * The checks tell the stub's accounts apart only by this MAC, saved with the user through
     * useMac.
     */
    private static final String DEMO_MAC = "00:1A:79:AA:BB:01";
    private static final String NEAR_EXPIRY_MAC = "00:1A:79:AA:BB:03"; // account quase/quase123
    private static final String EXPIRED_MAC = "00:1A:79:AA:BB:02";

    private StubServer server;
    private Application app;

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the stub take any free port, so its base URL is read back from it rather
        // than fixed.
        server = StubServer.start(0);
        System.setProperty(BaseUrl.PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        BaseUrl.initialize(app); // the application read the setting before this test set it
        // The access rules are held statically across tests, so rules fetched for an earlier
        // device would otherwise still filter this catalog.
        ContentAccessRules.invalidate();
        SQLiteDatabase db = LiveDatabaseHelper.getInstance(app).getWritableDatabase();
        db.delete("movies", null, null); // the helper outlives each test's app
        db.delete("series", null, null);
        // Two movies in different categories; accessRulesHideABlockedCategory relies on "Filmes
        // Terror" being one of them.
        insertMovie(db, "Filme Aventura Um", "Filmes A\u00e7\u00e3o");
        insertMovie(db, "Filme Medo Dois", "Filmes Terror");
        ContentValues series = new ContentValues();
        series.put("serie", "Serie Teste Tres");
        series.put("logo", "");
        series.put("category", "S\u00e9ries Drama");
        // The only series row; tests that wait for series.size() == 1 and read series_id "30"
        // depend on this single insert.
        series.put("series_id", "30");
        db.insert("series", null, series);
    }

    @After
    public void stopStub() {
        if (server != null) server.stop();
        System.clearProperty(AppConfig.PROPERTY);
        LiveDatabaseHelper.setInstance(null); // the next test starts without a downloaded catalog
    }

    private static void insertMovie(SQLiteDatabase db, String name, String category) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("logo", "");
        v.put("url", "http://127.0.0.1/movie/" + name.hashCode() + ".mp4");
        v.put("category", category);
        // The id comes from the name's hash, so the same title always gets the same id; the URL
        // keeps the signed hash and may contain a minus sign.
        v.put("movie_id", String.valueOf(Math.abs(name.hashCode())));
        db.insert("movies", null, v);
    }

    /** The device MAC the checks send is the one saved with the user (it wins over the hardware's). */
    private void useMac(String mac) {
        UserDatabaseHelper.getInstance(app).saveUser(mac, server.baseUrl(), "", "", "", "", "");
    }

    private static Premium4UnifiedActivity open(String section) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Premium4UnifiedActivity.class)
                .putExtra("start_section", section);
        // setup() runs create, start and resume, so the on-resume account checks have already
        // begun when this returns.
        return Robolectric.buildActivity(Premium4UnifiedActivity.class, intent).setup().get();
    }

    /** Idles the main looper while the worker threads finish, until the condition holds. */
    private static boolean settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    private static boolean showsText(View root, String text) {
        // Visibility is checked at every level of the recursion, so text under a GONE or INVISIBLE
        // parent does not count as shown.
        if (root.getVisibility() != View.VISIBLE) return false;
        // contentEquals compares against any CharSequence, including styled text from getText().
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void homeShowsTheCatalogRows() throws Exception {
        useMac(DEMO_MAC);
        Premium4UnifiedActivity home = open("home");
        assertTrue(settle(() -> showsText(home.homeRows, "Serie Teste Tres")));
        assertTrue(showsText(home.homeRows, "Filme Aventura Um"));
        assertEquals(View.VISIBLE, home.contentHome.getVisibility());
    }

    @Test
    public void eachTabSwitchesTheContent() throws Exception {
        useMac(DEMO_MAC);
        Premium4UnifiedActivity home = open("home");
        home.tabMovies.performClick();
        assertEquals(View.VISIBLE, home.contentCatalog.getVisibility());
        // Movies and series share one grid, and switching tabs swaps its adapter, so identity is
        // what proves the switch.
        assertSame(home.movieAdapter, home.gridCatalog.getAdapter());
        assertTrue(settle(() -> home.movies.size() > 0));
        home.tabSeries.performClick();
        assertSame(home.seriesAdapter, home.gridCatalog.getAdapter());
        // Only one series was inserted in setup, so exactly 1 means the load finished and nothing
        // else leaked in.
        assertTrue(settle(() -> home.series.size() == 1));
        home.tabTv.performClick();
        assertEquals(View.VISIBLE, home.contentChannels.getVisibility());
        assertEquals(View.GONE, home.contentCatalog.getVisibility());
        home.tabHome.performClick();
        assertEquals(View.VISIBLE, home.contentHome.getVisibility());
        assertEquals(Premium4UnifiedActivity.Section.HOME, home.currentSection);
    }

    @Test
    public void theTvPanelTakesTheSavedCategoryOrder() throws Exception {
        useMac(DEMO_MAC);
        SQLiteDatabase db = LiveDatabaseHelper.getInstance(app).getWritableDatabase();
        // The live table is not cleared in setup, so this test empties it before and after its own
        // rows.
        db.delete("live", null, null);
        for (String category : new String[] {"Canais Abertos", "Esportes", "Noticias"}) {
            ContentValues v = new ContentValues();
            v.put("name", category + " HD");
            v.put("category", category);
            db.insert("live", null, v);
        }
        // Only "Noticias" is ordered, so it leads. "esportes" is stored lowercase, yet it hides
        // "Esportes", so hiding ignores case. The unordered "Canais Abertos" follows.
        app.getSharedPreferences("category_order_prefs", Context.MODE_PRIVATE).edit()
                .putString("order_live", "[\"Noticias\"]")
                .putStringSet("hidden_live", java.util.Collections.singleton("esportes")).commit();
        Premium4UnifiedActivity home = open("home");
        home.tabTv.performClick();
        assertTrue(settle(() -> !home.channelCategories.isEmpty()));
        assertEquals(java.util.Arrays.asList("Noticias", "Canais Abertos"), home.channelCategories);
        assertEquals("Noticias", home.selectedChannelCategory);
        db.delete("live", null, null);
    }

    @Test
    public void aCardOpensItsScreen() throws Exception {
        useMac(DEMO_MAC);
        Premium4UnifiedActivity home = open("home");
        home.tabSeries.performClick();
        assertTrue(settle(() -> home.series.size() == 1));
        // The view argument may be null; position 0 is the single series card.
        home.gridCatalog.performItemClick(null, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SeriesDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30", next.getStringExtra("series_id"));
    }

    @Test
    public void aChannelOfTheTvTabPlays() throws Exception {
        useMac(DEMO_MAC);
        // The TV list needs channels with URLs, which the stub catalog download provides.
        MoviesActivityTest.downloadCatalog(app, server);
        Premium4UnifiedActivity home = open("home");
        home.tabTv.performClick();
        // More than one is needed because position 1 is the one clicked.
        assertTrue(settle(() -> home.listChannels.getCount() > 1));
        // The item is read before the click so the started intent's extras can be compared with
        // it.
        app.core.Channel clicked = (app.core.Channel) home.listChannels.getItemAtPosition(1);
        home.listChannels.performItemClick(null, 1, 1);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivityTv.class.getName(), play.getComponent().getClassName());
        assertEquals(clicked.name, play.getStringExtra("canal_nome"));
        assertEquals(clicked.url, play.getStringExtra("url"));
        // The clicked position stays marked as selected in the channel list.
        assertEquals(1, home.channelAdapter.selectedPosition);
    }

    @Test
    public void theGridLoadsTheNextPageOnScroll() throws Exception {
        useMac(DEMO_MAC);
        // These extras make the category larger than one page. The first load stops at 60, and
        // selecting index 59, the last loaded item, asks for the next page.
        server.setExtraMovies(72);
        MoviesActivityTest.downloadCatalog(app, server);
        Premium4UnifiedActivity home = open("movies");
        assertTrue(settle(() -> home.categories.contains("Filmes A\u00e7\u00e3o")));
        int action = home.categories.indexOf("Filmes A\u00e7\u00e3o");
        home.listCatalogCategories.performItemClick(null, action, action);
        assertTrue(settle(() -> home.movies.size() == 60));
        home.gridCatalog.setSelection(59);
        assertTrue(settle(() -> home.movies.size() > 60));
    }

    @Test
    public void theReleasesCardOpensTheGamesHome() throws Exception {
        useMac(DEMO_MAC);
        Premium4UnifiedActivity home = open("home");
        home.findViewById(R.id.cardReleases).performClick();
        assertEquals(GameWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRetroGameCardOpensItsGame() throws Exception {
        useMac(DEMO_MAC);
        System.setProperty(AppConfig.PROPERTY, server.gamesApiBaseUrl());
        // Fills the games store that the home's retro row reads, as the app's start would.
        assertTrue(ImagePreloader.prefetchRetroGames(app, new CatalogDatabase(app))); // the start's prefetch
        Premium4UnifiedActivity home = open("home");
        // A one-element array lets the lambda record the row it found; lambdas may only capture
        // effectively final locals.
        RecyclerView[] card = new RecyclerView[1];
        // The first RecyclerView under the home rows is taken to be the retro games row; the cast
        // below depends on that.
        assertTrue(settle(() -> (card[0] = firstRecycler(home.homeRows)) != null && card[0].getChildCount() > 0));
        card[0].getChildAt(0).performClick();
        assertTrue(settle(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeGameActivity.class.getName(), game.getComponent().getClassName());
        String slug = ((RetroGamesRecyclerAdapter) card[0].getAdapter()).item.slug;
        assertEquals(slug, game.getStringExtra("remote_rom_slug"));
        // Only the prefix is fixed: games API base, "/roms/", then the slug.
        assertTrue(game.getStringExtra("remote_rom_url").startsWith(server.gamesApiBaseUrl() + "/roms/" + slug));
    }

    private static RecyclerView firstRecycler(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView hit = firstRecycler(((ViewGroup) root).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void theSettingsButtonOpensTheSettingsScreen() throws Exception {
        useMac(DEMO_MAC);
        Premium4UnifiedActivity home = open("home");
        home.findViewById(R.id.btnPremium4Config).performClick();
        assertEquals(ConfigActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nearExpiryShowsTheNotice() throws Exception {
        useMac(NEAR_EXPIRY_MAC);
        open("home");
        // The notice is shown only after the check's worker returns, hence the wait.
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null));
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView title = notice.findViewById(R.id.txtModalTitle);
        assertEquals("Seu acesso vence em breve", title.getText().toString());
        TextView msg = notice.findViewById(R.id.txtModalMsg);
        assertTrue(msg.getText().toString().contains("Vence em 3 dias"));
        notice.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the day number since the epoch in UTC; for example, 1_700_000_000_000 ms /
        // 86_400_000 gives day 19675.
        long today = System.currentTimeMillis() / 86400000L;
        // Closing the notice stores that day; -1 marks a notice never closed.
        assertEquals(today, app.getSharedPreferences("expiration_notice", Context.MODE_PRIVATE).getLong("closed_day", -1L));
    }

    @Test
    public void pastExpiryOpensTheBlockedScreen() throws Exception {
        useMac(EXPIRED_MAC);
        open("home");
        assertTrue(settle(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("DeviceBlockedActivity");
        }));
        Intent blocked = shadowOf(app).getNextStartedActivity();
        // This is the reason the blocked screen receives for an account past expiry.
        assertEquals("expired", blocked.getStringExtra("block_reason"));
    }

    @Test
    public void accessRulesHideABlockedCategory() throws Exception {
        useMac(DEMO_MAC); // the stub blocks "Filmes Terror" for this device
        // The rules must be in effect before the screen opens, because the category list is
        // filtered as it is built.
        ContentAccessRules.refreshIfStale(app);
        assertTrue(settle(() -> !ContentAccessRules.isMovieAllowed(app, "Filmes Terror")));
        Premium4UnifiedActivity home = open("movies");
        assertTrue(settle(() -> home.categories.contains("Filmes A\u00e7\u00e3o")));
        assertFalse(home.categories.contains("Filmes Terror"));
    }

    @Test
    public void aRemoteMessageShowsOnceAndIsAcknowledged() throws Exception {
        useMac(DEMO_MAC); // the stub holds message 1 (token tok-1) for this device
        Premium4UnifiedActivity home = open("home");
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Bem-vindo", ((TextView) message.findViewById(R.id.txtModalTitle)).getText().toString());
        message.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The token is stored only after the dialog is dismissed and the acknowledgement finishes.
        assertTrue(settle(() -> "tok-1".equals(app.getSharedPreferences("remote_message_mac", Context.MODE_PRIVATE)
                .getString("last_message_token", ""))));
        // The next check, past the 3 s throttle, finds the message acknowledged and shows nothing.
        app.getSharedPreferences("remote_message_mac", Context.MODE_PRIVATE).edit().putLong("last_check_at", 0L).commit();
        // Clearing the recorded dialogs means any dialog from the next check would be the latest
        // one.
        ShadowDialog.reset();
        Thread.sleep(300);
        RemoteMessageChecker.checkRemoteMessage(home);
        // The condition is never true, so this always runs the full ~6 s, giving the check time to
        // show a dialog if it would.
        settle(() -> false);
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(home);
    }
}
