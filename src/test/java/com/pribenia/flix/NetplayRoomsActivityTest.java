package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/** The online rooms screen against the stand-in rooms server and games API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetplayRoomsActivityTest {
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // Both URLs point at the local server and are set before any screen reads them.
        System.setProperty(NetplayRoomsActivity.PROPERTY, server.netplayBaseUrl());
        System.setProperty(AppConfig.PROPERTY, server.gamesApiBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        System.clearProperty(NetplayRoomsActivity.PROPERTY);
        System.clearProperty(AppConfig.PROPERTY);
        server.stop();
    }

    /**
     * Pumps the main looper until done holds or 10 s pass. It never fails itself, so callers
     * assert afterwards.
     */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the rooms screen as the device with this MAC, saves the nickname in its prompt (shown on the
     * first visit, then from the nickname line) and waits for the room list.
     */
    static NetplayRoomsActivity openRooms(Application app, String mac, String nickname) {
        // The stored MAC is what tells players apart, so each test and player uses a distinct one.
        app.getSharedPreferences(LicenseGate.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("mac", mac).commit();
        NetplayRoomsActivity activity = Robolectric.buildActivity(NetplayRoomsActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The prompt shows by itself only on the first visit; otherwise the nickname line opens
        // it.
        if (!asksNickname(prompt)) {
            activity.nicknameView.performClick();
            prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        ((EditText) shadowOf(prompt).getView()).setText(nickname);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Returns only once the room list has rows.
        await(() -> activity.roomListLayout.getChildCount() > 0);
        return activity;
    }

    private static boolean asksNickname(AlertDialog dialog) {
        // Checks for null, since no dialog may have been shown yet.
        return dialog != null && dialog.isShowing() && "Seu nickname".contentEquals(shadowOf(dialog).getTitle());
    }

    /** Clicks the room row at index and returns the game launch it leads to. */
    static Intent join(Application app, NetplayRoomsActivity activity, int index) {
        activity.roomListLayout.getChildAt(index).performClick();
        // An array lets the lambda keep the intent it found; the wait ends as soon as one appears.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static AlertDialog newDialog(AlertDialog previous) {
        // The next dialog can appear only after background work, so this waits until the latest
        // dialog is a different one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static LinearLayout gameList(AlertDialog dialog) {
        ViewGroup content = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // The game list is the only child of the dialog's first ScrollView; there is an error
            // if none exists.
            if (child instanceof ScrollView) return (LinearLayout) ((ScrollView) child).getChildAt(0);
        }
        throw new AssertionError("no game list");
    }

    @Test
    public void aNicknameSavedOnTheRoomsScreenIsKept() {
        // Extra spaces are trimmed and collapsed: "  Carla   Souza " is kept as "Carla Souza".
        NetplayRoomsActivity first = openRooms(app, "00:1A:79:00:00:04", "  Carla   Souza ");
        assertEquals("Nickname: Carla Souza", first.nicknameView.getText().toString());
        NetplayRoomsActivity again = Robolectric.buildActivity(NetplayRoomsActivity.class).setup().get();
        assertFalse(asksNickname((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())); // asked on the first visit only
        assertEquals("Nickname: Carla Souza", again.nicknameView.getText().toString());
    }

    @Test
    public void listsTheServersRoomsAndCreatingOneAddsIt() {
        NetplayRoomsActivity activity = openRooms(app, "00:1A:79:00:00:01", "Tester");
        // The server starts with two rooms.
        assertEquals(2, activity.roomListLayout.getChildCount());

        activity.showLocalRoomsDialog();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the local rooms menu opens the new-room form.
        shadowOf(menu).clickOnItem(1);
        AlertDialog form = newDialog(menu);
        ((EditText) ((ViewGroup) shadowOf(form).getView()).getChildAt(0)).setText("Sala do Teste");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog platforms = newDialog(form);
        // Picks the first platform, then the first game the search lists.
        shadowOf(platforms).clickOnItem(0);
        AlertDialog search = newDialog(platforms);
        LinearLayout games = gameList(search);
        await(() -> games.getChildCount() > 0);
        games.getChildAt(0).performClick();

        // Picking the game creates the room, so the list grows to three.
        await(() -> activity.roomListLayout.getChildCount() == 3);
        assertEquals(3, activity.roomListLayout.getChildCount());
        assertTrue(server.netplayRooms().stream().anyMatch(r -> "Sala do Teste".equals(r.get("room_name"))));
    }

    @Test
    public void joiningARoomOpensTheGameWithTheNetplayExtras() {
        NetplayRoomsActivity activity = openRooms(app, "00:1A:79:00:00:02", "Tester");
        Intent launch = join(app, activity, 0);
        assertEquals(NativeGameActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("netplay_enabled", false));
        assertEquals("sala-1", launch.getStringExtra("netplay_room_id"));
        assertEquals(server.netplayPort(), launch.getIntExtra("netplay_port", 0));
        assertEquals("127.0.0.1", launch.getStringExtra("netplay_host"));
        // The joining device is player 1 in the launch.
        assertEquals(1, launch.getIntExtra("netplay_player", 0));
        assertTrue(launch.getStringExtra("remote_rom_url").startsWith(server.baseUrl()));
    }

    @Test
    public void aLockedRoomRefusesAWrongPasswordAndOpensWithTheRightOne() {
        NetplayRoomsActivity activity = openRooms(app, "00:1A:79:00:00:03", "Tester");
        // Row 1 is the room that asks for a password, sala-2.
        activity.roomListLayout.getChildAt(1).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("0000");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> activity.statusView.getText().toString().contains("Senha incorreta"));
        assertEquals("Falha ao entrar na sala: Senha incorreta", activity.statusView.getText().toString());
        // A refused password starts no game.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        activity.roomListLayout.getChildAt(1).performClick();
        // Clicking again opens a new password dialog, not the one already answered.
        AlertDialog again = newDialog(ask);
        ((EditText) shadowOf(again).getView()).setText("1234");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("sala-2", started[0].getStringExtra("netplay_room_id"));
        assertEquals(4, started[0].getIntExtra("netplay_max_players", 0));
    }
}
