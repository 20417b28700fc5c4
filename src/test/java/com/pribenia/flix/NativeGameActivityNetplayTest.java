package com.pribenia.flix;

import static com.pribenia.flix.NetplayRoomsActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.core.NetplayPlayer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/**
 * Two players of one room, each in a game screen opened by the rooms screen's join, meeting on
 * the stand-in relay once their cores (the stand-in of stubs/native) have started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeGameActivityNetplayTest {
    private StubServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // The rooms server and the games API both point at the local server and are cleared after.
        System.setProperty(NetplayRoomsActivity.PROPERTY, server.netplayBaseUrl());
        System.setProperty(AppConfig.PROPERTY, server.gamesApiBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // Cores are looked up in the application's native library folder, which must be set before
        // any game screen starts.
        NativeGameActivityTest.installNativeLibraries(app);
    }

    @After
    public void stopServer() {
        // The game screens go first, so their threads stop before the server does.
        NativeGameActivityTest.closeAll();
        System.clearProperty(NetplayRoomsActivity.PROPERTY);
        System.clearProperty(AppConfig.PROPERTY);
        server.stop();
    }

    private NativeGameActivity enterRoom(String mac, String nickname) {
        // Each call stores its own MAC and nickname and joins the first room, so each screen is a
        // separate player.
        Intent launch = NetplayRoomsActivityTest.join(app, NetplayRoomsActivityTest.openRooms(app, mac, nickname), 0);
        return NativeGameActivityTest.start(launch).get();
    }

    /**
     * True once the server got a save_state_loaded line with ok true from P2.
     */
    private boolean loadedSync() {
        return server.netplayReceived().stream().anyMatch(line -> line.contains(" P2 ")
                && line.contains("\"save_state_loaded\"") && line.contains("\"ok\":true"));
    }

    private static String names(List<?> players) {
        StringBuilder out = new StringBuilder();
        for (Object p : players) out.append(((NetplayPlayer) p).name).append(';');
        return out.toString();
    }

    @Test
    public void theWelcomeOnAScreenWithoutItsCoreSetsThePlayer() {
        // With no library folder the core is not found and coreHandle stays 0.
        app.getApplicationInfo().nativeLibraryDir = null; // a device that ships no core
        NativeGameActivity game = enterRoom("00:1A:79:00:00:13", "Caio");
        await(() -> game.errorBox.getVisibility() == android.view.View.VISIBLE);
        assertTrue(game.errorText.getText().toString().contains("Core Snes9x (snes) n\u00e3o encontrado"));
        // Every text is recorded, because the welcome message can be replaced before the wait
        // checks it.
        List<String> shown = new java.util.ArrayList<>(); // the welcome's own message follows at once
        game.statusView.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            public void onTextChanged(CharSequence text, int start, int before, int count) { shown.add(text.toString()); }
            public void afterTextChanged(android.text.Editable text) { }
        });
        // Started by hand, since no core came up to start it.
        game.startNetplayIfNeeded(); // the room's session, which a started core would have opened
        // Waits for whichever player number the screen was given; the next line requires it to be
        // 1.
        await(() -> shown.contains("Controle configurado como Player " + game.netplayPlayer));
        assertTrue(shown.toString(), shown.contains("Controle configurado como Player 1"));
        assertEquals(0L, game.coreHandle);
    }

    @Test
    public void twoPlayersSeeEachOtherSyncTheirCoresAndChat() {
        NativeGameActivity first = enterRoom("00:1A:79:00:00:11", "Ana");
        // The first player is alone in the room and connected, and its core is not paused.
        await(() -> first.netplayCurrentPlayers == 1 && first.netplayConnectionState.length() > 0);
        assertFalse(first.coreSurfaceView.paused);
        NativeGameActivity second = enterRoom("00:1A:79:00:00:12", "Bia");
        await(() -> first.netplayPlayers.size() == 2 && second.netplayPlayers.size() == 2);
        assertEquals(2, first.netplayCurrentPlayers);
        assertTrue(names(first.netplayPlayers), names(first.netplayPlayers).contains("Bia;"));
        assertTrue(names(second.netplayPlayers), names(second.netplayPlayers).contains("Ana;"));

        // The second player's arrival makes the room sync: Player 1's core state is loaded by Player 2's core,
        // then both play on.
        await(() -> loadedSync() && !first.coreSurfaceView.paused && !second.coreSurfaceView.paused);
        assertTrue(server.netplayReceived().toString(), loadedSync());
        assertFalse(first.coreSurfaceView.paused || second.coreSurfaceView.paused);

        TextView chat = null;
        // The Chat button is found by its label among the HUD's children.
        for (int i = 0; i < first.topHud.getChildCount(); i++) {
            if (first.topHud.getChildAt(i) instanceof TextView && "Chat".contentEquals(((TextView) first.topHud.getChildAt(i)).getText())) {
                chat = (TextView) first.topHud.getChildAt(i);
            }
        }
        chat.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("bora jogar");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The message reaches the other screen as "nickname: text".
        await(() -> second.netplayPanel.getText().toString().contains("Ana: bora jogar"));
        assertTrue(second.netplayPanel.getText().toString(), second.netplayPanel.getText().toString().contains("Ana: bora jogar"));
    }
}
