package com.pribenia.flix;

import static com.pribenia.flix.NetplayRoomsActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.core.NetplayPlayer;

import java.util.ArrayList;
import java.util.List;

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

/**
 * Two players of one room, each in a game screen opened by the rooms screen's join, meeting on
 * the stand-in relay. The native core cannot load here, so the test stands a handle in for the
 * started core and then starts the session as NativeStartedHandler does once the core runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeGameActivityNetplayTest {
    private StubServer server;
    private Application app;
    private final List<NativeGameActivity> games = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(NetplayRoomsActivity.PROPERTY, server.netplayBaseUrl());
        System.setProperty(AppConfig.PROPERTY, server.gamesApiBaseUrl());
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(NetplayRoomsActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("nickname_prompted", true).commit();
    }

    @After
    public void stopServer() {
        for (NativeGameActivity game : games) game.finish();
        System.clearProperty(NetplayRoomsActivity.PROPERTY);
        System.clearProperty(AppConfig.PROPERTY);
        server.stop();
    }

    private NativeGameActivity enterRoom(String mac, String nickname) {
        app.getSharedPreferences(NetplayRoomsActivity.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("nickname", nickname).commit();
        Intent launch = NetplayRoomsActivityTest.join(app, NetplayRoomsActivityTest.openRooms(app, mac), 0);
        NativeGameActivity game = Robolectric.buildActivity(NativeGameActivity.class, launch).setup().get();
        games.add(game);
        game.coreHandle = 1L;
        game.startNetplayIfNeeded();
        return game;
    }

    private static String names(List<?> players) {
        StringBuilder out = new StringBuilder();
        for (Object p : players) out.append(((NetplayPlayer) p).name).append(';');
        return out.toString();
    }

    @Test
    public void twoPlayersSeeEachOtherChatAndAreBothPausedForTheSync() {
        NativeGameActivity first = enterRoom("00:1A:79:00:00:11", "Ana");
        await(() -> first.netplayCurrentPlayers == 1 && first.netplayConnectionState.length() > 0);
        assertFalse(first.coreSurfaceView.paused);
        NativeGameActivity second = enterRoom("00:1A:79:00:00:12", "Bia");
        await(() -> first.netplayPlayers.size() == 2 && second.netplayPlayers.size() == 2);
        assertEquals(2, first.netplayCurrentPlayers);
        assertTrue(names(first.netplayPlayers), names(first.netplayPlayers).contains("Bia;"));
        assertTrue(names(second.netplayPlayers), names(second.netplayPlayers).contains("Ana;"));

        // The second player's arrival makes the room sync: both screens pause for it.
        await(() -> first.coreSurfaceView.paused && second.coreSurfaceView.paused);
        assertTrue(first.coreSurfaceView.paused);
        assertTrue(second.coreSurfaceView.paused);

        TextView chat = null;
        for (int i = 0; i < first.topHud.getChildCount(); i++) {
            if (first.topHud.getChildAt(i) instanceof TextView && "Chat".contentEquals(((TextView) first.topHud.getChildAt(i)).getText())) {
                chat = (TextView) first.topHud.getChildAt(i);
            }
        }
        chat.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("bora jogar");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> second.netplayPanel.getText().toString().contains("Ana: bora jogar"));
        assertTrue(second.netplayPanel.getText().toString(), second.netplayPanel.getText().toString().contains("Ana: bora jogar"));
    }
}
