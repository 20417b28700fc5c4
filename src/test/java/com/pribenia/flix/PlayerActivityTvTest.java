package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.media3.common.MediaItem;

import app.core.Channel;
import app.core.LiveDatabaseHelper;
import app.core.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/** The full-screen TV player on the stand-in server's streams. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTvTest {
    private StubServer stub;
    private ActivityController<PlayerActivityTv> controller;
    private ActivityController<LiveActivity> live;

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start(0);
        // The property points the app at this test's stub; it is cleared again in stopAll.
        System.setProperty(BaseUrl.PROPERTY, stub.baseUrl());
    }

    @After
    public void stopAll() {
        // Activities are torn down before the shared player state is reset, so no screen still
        // holds the player being cleared.
        if (controller != null) controller.pause().stop().destroy();
        if (live != null) live.destroy();
        // SharedPlayerManager keeps players and indices in static fields that would otherwise
        // carry over into the next test.
        SharedPlayerManager.resetState();
        UserDatabaseHelper.setInstance(null);
        System.clearProperty(BaseUrl.PROPERTY);
        stub.stop();
    }

    private String stream(int id) {
        return stub.baseUrl() + "/live/demo/demo123/" + id + ".ts";
    }

    /**
     * The live screen's hand-off on the stub's downloaded catalog: OK on a channel of a category plays it
     * in the preview, OK again opens the full-screen player with the intent the live screen sends.
     */
    private PlayerActivityTv open(String category, String channel) throws Exception {
        // ContentAccessRules keeps its rules in the static "cached" field; it is nulled so they
        // are rebuilt from the catalog downloaded below.
        java.lang.reflect.Field rules = ContentAccessRules.class.getDeclaredField("cached");
        rules.setAccessible(true);
        rules.set(null, null);
        LiveDatabaseHelper.setInstance(null);
        // Fills the app's catalog from the stub before the live screen starts reading it.
        MoviesActivityTest.downloadCatalog(RuntimeEnvironment.getApplication(), stub);
        live = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity screen = live.get();
        // Waiting for both conditions, since categories can appear while loading is still set.
        waitFor(() -> !screen.loading && screen.categories.contains(category));
        screen.openCategory(screen.categories.indexOf(category));
        waitFor(() -> !screen.loading && !screen.channels.isEmpty());
        List<String> names = new ArrayList<>();
        for (Channel c : screen.channels) names.add(c.name);
        // The position is looked up by name; a name missing from the category gives -1.
        screen.listContents.setSelection(names.indexOf(channel));
        // Two presses: the first plays the channel in the preview, the second opens the
        // full-screen player.
        for (int i = 0; i < 2; i++) {
            screen.listContents.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        }
        // Paused before and stopped after the player is built, in the order one activity hands
        // over to another.
        live.pause();
        // Uses the very intent the live screen started, not one built by the test.
        controller = Robolectric.buildActivity(PlayerActivityTv.class, shadowOf(screen).getNextStartedActivity()).setup();
        live.stop();
        return controller.get();
    }

    /**
     * Tries for at most 250 rounds of 20 ms, about 5 s, and returns without failing; the caller's
     * assertions show a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
        // One last idle runs whatever the final round's background work posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String playingUri() {
        MediaItem item = SharedPlayerManager.player.getCurrentMediaItem();
        return item == null ? null : item.localConfiguration.uri.toString();
    }

    /** Waits for the screen's background work and runs what it posted back. */
    private static void settle(PlayerActivityTv activity) throws Exception {
        // Waits up to 10 s on an empty task queued behind the screen's work, then runs what it
        // posted; done twice because the posted code can queue further background work.
        activity.ioExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        activity.ioExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean key(PlayerActivityTv activity, int code) {
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void openedFromTheLiveScreenZapsThroughItsListWithoutWrapping() throws Exception {
        PlayerActivityTv activity = open("Notícias", "Economia 24h");
        assertEquals(0, SharedPlayerManager.currentIndex);
        assertEquals("Economia 24h", SharedPlayerManager.currentChannelName);
        assertEquals(stream(102), playingUri());

        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, SharedPlayerManager.currentIndex);
        assertEquals(stream(103), playingUri());

        activity.hideOverlay();
        SystemClock.sleep(300);
        // Index 1 is the last entry of this list, so another step down must leave it at 1 rather
        // than wrap to 0.
        key(activity, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals(1, SharedPlayerManager.currentIndex);

        activity.hideOverlay();
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0, SharedPlayerManager.currentIndex);
        assertEquals(stream(102), playingUri());
    }

    @Test
    public void sidePanelListsTheCategoriesAndACategorysChannels() throws Exception {
        PlayerActivityTv activity = open("Notícias", "Economia 24h");

        activity.showChannelPanel();
        settle(activity);
        assertTrue(activity.categories.containsAll(Arrays.asList("Notícias", "Esportes", activity.adultCategoryName)));

        int esportes = activity.categories.indexOf("Esportes");
        // Distance from the current selection; a negative count means moving up.
        int steps = esportes - activity.categoryAdapter.selectedPosition;
        for (int i = 0; i < Math.abs(steps); i++) {
            key(activity, steps > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
        }
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(activity);
        List<String> names = new ArrayList<>();
        for (Channel channel : activity.panelChannels) names.add(channel.name);
        assertEquals(Arrays.asList("Sport FHD", "Sport 2 SD"), names);

        // Right moves from the category list to its channels, down picks the second, and centre
        // plays it: index 1, stream 202.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, SharedPlayerManager.currentIndex);
        assertEquals(stream(202), playingUri());
    }

    @Test
    public void qualityDialogListsTheLiveChannelsVariantsAndPlaysTheSavedOne() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("player", Context.MODE_PRIVATE).edit()
                .putBoolean("show_channel_quality", false).apply(); // the live list shows every variant
        PlayerActivityTv activity = open("Notícias", "News HD");
        assertEquals(stream(101), playingUri());

        activity.overlayQualityButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // The list shows each variant as quality label, two spaces, then channel name.
        assertEquals("FHD  News FHD", dialog.getListView().getAdapter().getItem(0).toString());
        shadowOf(dialog).clickOnItem(0);

        // The choice is stored under the channel's base key "news" and plays the FHD stream, 103.
        String saved = activity.getSharedPreferences("player_channel_quality", Context.MODE_PRIVATE).getString("news", null);
        assertEquals("FHD", saved);
        assertEquals(stream(103), playingUri());
    }

    @Test
    public void playerQualitySettingPicksTheVariantToOpen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("player", Context.MODE_PRIVATE).edit()
                .putBoolean("show_channel_quality", false).putBoolean("q_fhd", true).apply();

        open("Notícias", "News HD");

        // With q_fhd set, News HD opens on its FHD variant: index 1 in the list, stream 103.
        assertEquals(1, SharedPlayerManager.currentIndex);
        assertEquals(stream(103), playingUri());
    }

    @Test
    public void theFullScreenPlayerWarmsTheNextChannelOfItsList() throws Exception {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The warm-up is checked with the device reporting a 256 MB memory class.
        shadowOf(manager).setMemoryClass(256);
        open("Notícias", "Economia 24h");
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(SharedPlayerManager.nextPlayer);
        // The channel after Economia 24h (index 0) is index 1, stream 103.
        assertEquals(stream(103), SharedPlayerManager.nextPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void mosaicPlaysASecondChannelBesideTheFirstUntilItIsLeft() throws Exception {
        PlayerActivityTv activity = open("Notícias", "Economia 24h");

        new MosaicSwitchSlot2Action(activity).invoke();
        settle(activity);
        assertTrue(activity.mosaicActive);
        // Slot 0 puts News HD (101) in the second player while the main one keeps 102.
        PlayerActivityTv.handlePositionClick(activity, 0);

        assertEquals(stream(101), activity.mosaicPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(stream(102), playingUri());
        // Leaving the screen silences the second picture too; coming back plays it again.
        controller.pause().stop();
        assertFalse(activity.mosaicPlayer.getPlayWhenReady());
        controller.start().resume();
        assertTrue(activity.mosaicPlayer.getPlayWhenReady());
        new MosaicExitAction(activity).invoke();
        assertFalse(activity.mosaicActive);
        // Leaving the mosaic releases the second player and clears the field.
        assertEquals(null, activity.mosaicPlayer);
    }

    @Test
    public void adultCategoryAsksForThePin() throws Exception {
        PlayerActivityTv activity = open("Notícias", "Economia 24h");
        activity.showChannelPanel();
        settle(activity);

        int adult = activity.categories.indexOf(activity.adultCategoryName);
        // The category row is clicked through its listener directly rather than by moving focus to
        // it.
        new PanelClickListener(activity, adult, activity.categoryAdapter).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(pin);
        assertTrue(pin.isShowing());

        EditText input = (EditText) shadowOf(pin).getView();
        // A wrong PIN leaves the dialog open and records nothing.
        input.setText("1234");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(pin.isShowing());
        assertFalse(activity.blockedKeywords.contains(activity.adultCategoryName));

        input.setText("0000");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(pin.isShowing());
        assertTrue(activity.blockedKeywords.contains(activity.adultCategoryName));
    }

    @Test
    public void guideListsTheServersProgrammesAndAgendarSavesAReminder() throws Exception {
        // The guide is fetched with these credentials, so they point at the stub.
        RuntimeEnvironment.getApplication().getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
                .putString("host", stub.baseUrl()).putString("user", "demo").putString("pass", "demo123").apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivityTv.class)
                .putExtra("canal_nome", "News HD").putExtra("url", stub.baseUrl() + "/live/demo/demo123/101.ts");
        controller = Robolectric.buildActivity(PlayerActivityTv.class, intent).setup();
        PlayerActivityTv activity = controller.get();

        activity.showChannelGuideDialog(activity.buildCurrentChannel());
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.LinearLayout rows = guide.findViewById(R.id.listProgramasEpg);
        // Up to 100 rounds of 50 ms of real time, waiting for the guide rows to arrive.
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row per programme the stub lists for this channel.
        assertEquals(4, rows.getChildCount());

        // Row 1's second child is its scheduling button.
        android.widget.TextView agendar = (android.widget.TextView) ((android.view.ViewGroup) rows.getChildAt(1)).getChildAt(1);
        assertEquals("Agendar", agendar.getText().toString());
        agendar.performClick();
        assertEquals("Agendado", agendar.getText().toString());

        android.database.Cursor saved = new CatalogDatabase(activity).dbHelper.getReadableDatabase()
                .rawQuery("SELECT canal_nome, epg_title, status FROM epg_agendamentos", null);
        assertTrue(saved.moveToFirst());
        assertEquals("News HD", saved.getString(0));
        // Only membership is checked, so the order in which the guide sorts the programmes does
        // not matter.
        assertTrue(Arrays.asList("Jornal da Manhã", "Mundo Agora", "Debate Nacional", "Jornal da Noite").contains(saved.getString(1)));
        assertEquals("AGENDADO", saved.getString(2));
        saved.close();
        android.app.AlarmManager alarms = (android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Saving the reminder also schedules an alarm.
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void statusReportReachesTheServerWithTheChannelsFields() throws Exception {
        // The device's row is stored by a sign-in, which the panel knows the MAC from.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("force_clean_login", true)).setup().get();
        login.radioLoginNormal.setChecked(true);
        login.inputUsuario.setText("demo");
        login.inputSenha.setText("demo123");
        login.btnLogin.performClick();
        UserDatabaseHelper users = UserDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // readUser() is null or empty until the sign-in's background work has stored the row.
        waitFor(() -> users.readUser() != null && !users.readUser().isEmpty());
        Object mac = users.readUser().get("mac");

        PlayerActivityTv activity = open("Notícias", "Economia 24h");
        activity.reportStreamStats();
        settle(activity);

        Map<String, String> report = null;
        // The last report from the TV player is kept, so an earlier one cannot satisfy the check.
        for (Map<String, String> pulse : stub.heartbeats()) {
            if ("PlayerActivityTv".equals(pulse.get("app_screen"))) report = pulse;
        }
        assertNotNull(report);
        assertEquals(mac, report.get("mac"));
        assertEquals("live", report.get("content_type"));
        assertEquals("Economia 24h", report.get("content_title"));
        assertEquals(stream(102), report.get("content_url"));
        assertEquals("tv", report.get("device_type"));
    }
}
