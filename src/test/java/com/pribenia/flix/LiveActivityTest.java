package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;

import app.core.Channel;
import app.core.LiveDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The live screen on the catalog database filled as M3UIndexForegroundService fills it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveActivityTest {
    private Context context;

    @Before
    public void fill() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The access rules are kept in a static; each test starts without any.
        java.lang.reflect.Field rules = ContentAccessRules.class.getDeclaredField("cached");
        rules.setAccessible(true);
        rules.set(null, null);
        // Dropping the helper singleton makes the catalog below open a fresh database for this
        // test's application.
        LiveDatabaseHelper.setInstance(null);
        SQLiteDatabase db = new CatalogDatabase(context).dbHelper.getWritableDatabase();
        // Five channels in four categories. Alpha holds two of them, so the test can check the
        // order inside a category; the expected order is by name.
        String[][] live = {{"Zeta Um", "Zeta"}, {"Alpha Um", "Alpha"}, {"Alpha Dois", "Alpha"}, {"Meio Um", "Meio"}, {"Oculto Um", "Oculto"}};
        for (int i = 0; i < live.length; i++) {
            db.execSQL("INSERT INTO live (name, logo, url, category, epg, stream_id, epg_channel_id, category_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{live[i][0], "", "http://127.0.0.1:9/live/u/p/" + (100 + i) + ".ts", live[i][1], "", 100 + i, "", ""});
        }
        // The saved order is not alphabetical, so the listing can only match it by following
        // posicao.
        String[] order = {"Zeta", "Alpha", "Meio", "Oculto"};
        for (int i = 0; i < order.length; i++) {
            db.execSQL("INSERT INTO live_categories_order(nome, posicao) VALUES(?, ?)", new Object[]{order[i], i});
        }
    }

    /**
     * This polls the main looper while background loading runs. After 5 s it gives up without
     * failing, so a timeout shows as a failed assertion rather than a hang. An interrupt returns
     * at once.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return;
            }
        }
        // One last drain delivers callbacks posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LiveActivity start() {
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity activity = controller.get();
        // Both the category list and the first category's channels must be loaded before a test
        // acts.
        waitFor(() -> !activity.categories.isEmpty() && !activity.loading && !activity.channels.isEmpty());
        return activity;
    }

    private static List<String> names(List<Channel> channels) {
        List<String> out = new ArrayList<>();
        for (Channel c : channels) out.add(c.name);
        return out;
    }

    private void openCategory(LiveActivity activity, String title) {
        // The index counts the built-in favourites and all-channels rows that head the list, so it
        // is looked up by title.
        activity.openCategory(activity.categories.indexOf(title));
        waitFor(() -> !activity.loading);
    }

    @Test
    public void listsCategoriesInSavedOrderAndACategorysChannels() {
        LiveActivity activity = start();
        // The two built-in rows always come first, ahead of the saved order.
        assertEquals(Arrays.asList(activity.favouritesCategoryTitle, activity.allChannelsCategoryTitle, "Zeta", "Alpha", "Meio", "Oculto"),
                activity.categories);
        openCategory(activity, "Alpha");
        assertEquals(Arrays.asList("Alpha Dois", "Alpha Um"), names(activity.channels));
    }

    @Test
    public void searchFindsAChannelAndShortQueriesDoNotSearch() {
        LiveActivity activity = start();
        activity.searchActive = true;
        // A single letter must not switch to search mode. The 500 ms idle lets any delayed search
        // run before mode is checked.
        activity.inputBuscar.setText("a");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(activity.screenMode == LiveActivity.ScreenMode.SEARCH);
        activity.inputBuscar.setText("meio");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        waitFor(() -> !activity.loading && activity.screenMode == LiveActivity.ScreenMode.SEARCH);
        assertEquals(Arrays.asList("Meio Um"), names(activity.channels));
    }

    @Test
    public void okOnAChannelPlaysItsUrlInThePreview() {
        LiveActivity activity = start();
        openCategory(activity, "Zeta");
        activity.listContents.setSelection(0);
        // DPAD_CENTER is the remote's OK key. Row 0 of Zeta is "Zeta Um", and its URL ends in
        // 100.ts.
        activity.listContents.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("http://127.0.0.1:9/live/u/p/100.ts", SharedPlayerManager.currentUrl);
        assertEquals("Zeta Um", activity.currentChannel.name);
    }

    @Test
    public void favouritingPutsTheChannelInTheFavouritesRow() {
        LiveActivity activity = start();
        openCategory(activity, "Meio");
        // A channel must be selected before the favourite button acts on it.
        activity.selectChannel(0);
        activity.onFavoriteClicked();
        openCategory(activity, activity.favouritesCategoryTitle);
        assertEquals(Arrays.asList("Meio Um"), names(activity.channels));
    }

    @Test
    public void aBlockedCategoryIsNotListed() {
        // The fetch time is set to now so the saved rules count as current. The lowercase "oculto"
        // must still hide "Oculto". The commit runs before start() because the cache was cleared
        // in fill().
        context.getSharedPreferences("content_access_rules", Context.MODE_PRIVATE).edit()
                .putString("json", "{\"status\":\"ok\",\"allow_all_live\":true,\"blocked_live_categories\":[\"oculto\"]}")
                .putLong("fetch_at", System.currentTimeMillis())
                .commit();
        LiveActivity activity = start();
        assertTrue(activity.categories.contains("Zeta"));
        assertFalse(activity.categories.contains("Oculto"));
    }
}
