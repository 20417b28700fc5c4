package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.media3.common.MediaItem;

import app.core.Channel;
import app.core.UserDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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

    @Before
    public void startStub() throws Exception {
        stub = StubServer.start(0);
        System.setProperty(BaseUrl.PROPERTY, stub.baseUrl());
    }

    @After
    public void stopAll() {
        if (controller != null) controller.pause().stop().destroy();
        SharedPlayerManager.resetState();
        UserDatabaseHelper.setInstance(null);
        System.clearProperty(BaseUrl.PROPERTY);
        stub.stop();
    }

    private String stream(int id) {
        return stub.baseUrl() + "/live/demo/demo123/" + id + ".ts";
    }

    /** The play_list_* extras GameAlarmReceiver and the live screen send, with the channel at index. */
    private PlayerActivityTv open(List<String> names, List<String> categories, int index) {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> empty = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            urls.add(stream(i + 1));
            empty.add("");
            ids.add(i + 1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivityTv.class)
                .putStringArrayListExtra("play_list_names", new ArrayList<>(names))
                .putStringArrayListExtra("play_list_urls", urls)
                .putStringArrayListExtra("play_list_logos", empty)
                .putStringArrayListExtra("play_list_categories", new ArrayList<>(categories))
                .putIntegerArrayListExtra("play_list_stream_ids", ids)
                .putStringArrayListExtra("play_list_epg_aliases", empty)
                .putStringArrayListExtra("play_list_epg_channel_ids", empty)
                .putStringArrayListExtra("play_list_category_ids", empty)
                .putExtra("play_list_index", index)
                .putExtra("canal_nome", names.get(index))
                .putExtra("url", urls.get(index));
        controller = Robolectric.buildActivity(PlayerActivityTv.class, intent).setup();
        return controller.get();
    }

    private static String playingUri() {
        MediaItem item = SharedPlayerManager.player.getCurrentMediaItem();
        return item == null ? null : item.localConfiguration.uri.toString();
    }

    /** Waits for the screen's background work and runs what it posted back. */
    private static void settle(PlayerActivityTv activity) throws Exception {
        activity.ioExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        activity.ioExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean key(PlayerActivityTv activity, int code) {
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void opensOnTheChannelOfItsExtrasAndPlaysItsUrl() {
        open(Arrays.asList("Canal A", "Canal B", "Canal C"), Arrays.asList("Esportes", "Esportes", "Noticias"), 1);

        assertEquals(1, SharedPlayerManager.currentIndex);
        assertEquals("Canal B", SharedPlayerManager.currentChannelName);
        assertEquals(stream(2), playingUri());
    }

    @Test
    public void zappingMovesToTheNextAndPreviousChannelWithoutWrapping() {
        PlayerActivityTv activity = open(Arrays.asList("Canal A", "Canal B"), Arrays.asList("Esportes", "Esportes"), 0);

        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, SharedPlayerManager.currentIndex);
        assertEquals(stream(2), playingUri());

        activity.hideOverlay();
        SystemClock.sleep(300);
        key(activity, KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals(1, SharedPlayerManager.currentIndex);

        activity.hideOverlay();
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(0, SharedPlayerManager.currentIndex);
        assertEquals(stream(1), playingUri());
    }

    @Test
    public void sidePanelListsTheCategoriesAndACategorysChannels() throws Exception {
        PlayerActivityTv activity = open(Arrays.asList("Canal A", "Canal B", "Canal C"),
                Arrays.asList("Esportes", "Noticias", "Noticias"), 0);

        activity.showChannelPanel();
        settle(activity);
        assertTrue(activity.categories.containsAll(Arrays.asList("Esportes", "Noticias", activity.adultCategoryName)));

        int noticias = activity.categories.indexOf("Noticias");
        int steps = noticias - activity.categoryAdapter.selectedPosition;
        for (int i = 0; i < Math.abs(steps); i++) {
            key(activity, steps > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
        }
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(activity);
        List<String> names = new ArrayList<>();
        for (Channel channel : activity.panelChannels) names.add(channel.name);
        assertEquals(Arrays.asList("Canal B", "Canal C"), names);

        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, SharedPlayerManager.currentIndex);
        assertEquals(stream(3), playingUri());
    }

    @Test
    public void qualityDialogSavesTheChoiceAndSwitches() {
        PlayerActivityTv activity = open(Arrays.asList("Globo HD", "Globo FHD"), Arrays.asList("Abertos", "Abertos"), 0);

        activity.showQualityDialog(activity.buildCurrentChannel());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);

        String saved = activity.getSharedPreferences("player_channel_quality", Context.MODE_PRIVATE).getString("globo", null);
        assertEquals("FHD", saved);
        assertEquals(stream(2), playingUri());
    }

    @Test
    public void playerQualitySettingPicksTheVariantToOpen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("player", Context.MODE_PRIVATE).edit()
                .putBoolean("q_fhd", true).apply();

        open(Arrays.asList("Globo HD", "Globo FHD"), Arrays.asList("Abertos", "Abertos"), 0);

        assertEquals(1, SharedPlayerManager.currentIndex);
        assertEquals(stream(2), playingUri());
    }

    @Test
    public void mosaicPlaysASecondChannelBesideTheFirstUntilItIsLeft() throws Exception {
        PlayerActivityTv activity = open(Arrays.asList("Canal A", "Canal B"), Arrays.asList("Esportes", "Esportes"), 0);

        new MosaicSwitchSlot2Action(activity).invoke();
        settle(activity);
        assertTrue(activity.mosaicActive);
        PlayerActivityTv.handlePositionClick(activity, 1);

        assertEquals(stream(2), activity.mosaicPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(stream(1), playingUri());
        new MosaicExitAction(activity).invoke();
        assertFalse(activity.mosaicActive);
        assertEquals(null, activity.mosaicPlayer);
    }

    @Test
    public void adultCategoryAsksForThePin() throws Exception {
        PlayerActivityTv activity = open(Arrays.asList("Canal A"), Arrays.asList("Esportes"), 0);
        activity.showChannelPanel();
        settle(activity);

        int adult = activity.categories.indexOf(activity.adultCategoryName);
        new PanelClickListener(activity, adult, activity.categoryAdapter).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(pin);
        assertTrue(pin.isShowing());

        EditText input = (EditText) shadowOf(pin).getView();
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
        RuntimeEnvironment.getApplication().getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
                .putString("host", stub.baseUrl()).putString("user", "demo").putString("pass", "demo123").apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivityTv.class)
                .putExtra("canal_nome", "News HD").putExtra("url", stub.baseUrl() + "/live/demo/demo123/101.ts");
        controller = Robolectric.buildActivity(PlayerActivityTv.class, intent).setup();
        PlayerActivityTv activity = controller.get();

        activity.showChannelGuideDialog(activity.buildCurrentChannel());
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.LinearLayout rows = guide.findViewById(R.id.listProgramasEpg);
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, rows.getChildCount());

        android.widget.TextView agendar = (android.widget.TextView) ((android.view.ViewGroup) rows.getChildAt(1)).getChildAt(1);
        assertEquals("Agendar", agendar.getText().toString());
        agendar.performClick();
        assertEquals("Agendado", agendar.getText().toString());

        android.database.Cursor saved = new CatalogDatabase(activity).dbHelper.getReadableDatabase()
                .rawQuery("SELECT canal_nome, epg_title, status FROM epg_agendamentos", null);
        assertTrue(saved.moveToFirst());
        assertEquals("News HD", saved.getString(0));
        assertTrue(Arrays.asList("Jornal da Manhã", "Mundo Agora", "Debate Nacional", "Jornal da Noite").contains(saved.getString(1)));
        assertEquals("AGENDADO", saved.getString(2));
        saved.close();
        android.app.AlarmManager alarms = (android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void statusReportReachesTheServerWithTheChannelsFields() throws Exception {
        ContentValues user = new ContentValues();
        user.put("mac", "00:1A:79:00:00:01");
        UserDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("user", null, user);

        PlayerActivityTv activity = open(Arrays.asList("Canal A"), Arrays.asList("Esportes"), 0);
        activity.reportStreamStats();
        settle(activity);

        Map<String, String> report = null;
        for (Map<String, String> pulse : stub.heartbeats()) {
            if ("PlayerActivityTv".equals(pulse.get("app_screen"))) report = pulse;
        }
        assertNotNull(report);
        assertEquals("00:1A:79:00:00:01", report.get("mac"));
        assertEquals("live", report.get("content_type"));
        assertEquals("Canal A", report.get("content_title"));
        assertEquals(stream(1), report.get("content_url"));
        assertEquals("tv", report.get("device_type"));
    }
}
