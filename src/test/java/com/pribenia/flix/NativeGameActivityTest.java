package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game screen as the catalog opens it (local_rom_file). The native bridge is the stand-in of
 * stubs/native, built into the folder java.library.path names; as a package installer would, the
 * tests point the application's native library folder at it, so the cores' files are found there.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeGameActivityTest {
    /**
     * Every screen started through start is kept here, so closeAll can end it even when an
     * assertion fails mid-test.
     */
    private static final List<ActivityController<NativeGameActivity>> opened = new ArrayList<>();

    /** The host's part: the installed package's native library folder (Robolectric leaves it null). */
    @Before
    public void installNativeLibraries() {
        installNativeLibraries(RuntimeEnvironment.getApplication());
    }

    static void installNativeLibraries(android.content.Context app) {
        // Must run before a screen is built; the netplay tests call it too.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
    }

    /** Ends the open game screens, which stops their cores' frame and audio threads. */
    @After
    public void closeGames() {
        closeAll();
    }

    static void closeAll() {
        // Pause, stop, destroy in lifecycle order; the list is cleared so the next test starts
        // with none open.
        for (ActivityController<NativeGameActivity> game : opened) game.pause().stop().destroy();
        opened.clear();
    }

    static ActivityController<NativeGameActivity> start(Intent intent) {
        ActivityController<NativeGameActivity> game = Robolectric.buildActivity(NativeGameActivity.class, intent).setup();
        opened.add(game);
        return game;
    }

    /**
     * Running means a core handle, at least one drawn frame and no error box.
     */
    static boolean running(NativeGameActivity game) {
        return game.coreHandle != 0L && game.coreSurfaceView.framesRendered > 0
                && game.errorBox.getVisibility() == View.GONE;
    }

    /** The buttons the core holds for a player, as its state blob keeps them (see stubs/native). */
    private static int heldButtons(NativeGameActivity game, int player) {
        // One unsigned 16-bit mask per player at byte 10 + 2 * player, read big-endian as
        // ByteBuffer does by default; for player 1 that is bytes 12 and 13.
        return ByteBuffer.wrap(NativeRetroCore.nativeSerialize(game.coreHandle)).getShort(10 + 2 * player) & 0xFFFF;
    }

    private static ActivityController<NativeGameActivity> open(File rom, String title, String platform) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeGameActivity.class)
                .putExtra("local_rom_file", rom.getAbsolutePath())
                .putExtra("remote_rom_title", title)
                .putExtra("remote_rom_platform", platform)
                .putExtra("force_game_fullscreen", true);
        return start(intent);
    }

    private static File romFile(String name) throws Exception {
        File rom = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[64];
        // 64 bytes starting with 'N', 'E', 'S', 0x1a, then zeros.
        System.arraycopy(new byte[] {'N', 'E', 'S', 0x1a}, 0, bytes, 0, 4);
        Files.write(rom.toPath(), bytes);
        return rom;
    }

    /**
     * Up to 60 tries 100 ms apart, about 6 s. Returns false rather than failing, so the caller's
     * assert reports it.
     */
    private static boolean settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void aRomWhoseCoreFileIsMissingNamesTheFileItExpects() throws Exception {
        // A library folder that exists but holds no core file.
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lib-other-abi");
        empty.mkdirs();
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = empty.getAbsolutePath();
        NativeGameActivity game = open(romFile("tiny-knight.nes"), "Tiny Knight", "Nintendo").get();
        assertTrue(settle(() -> game.errorBox.getVisibility() == View.VISIBLE));
        // The system still comes from the .nes name even though its core is missing.
        assertEquals("nes", game.core);
        assertTrue(game.errorText.getText().toString(), game.errorText.getText().toString().endsWith(
                "Esperado: libnes_libretro.so\n\nLibs encontradas: nenhuma lib carregada para esta ABI"));
        assertEquals(0L, game.coreHandle);
    }

    @Test
    public void aRomOfNoKnownSystemIsRefused() throws Exception {
        NativeGameActivity game = open(romFile("manual.txt"), "Manual", "").get();
        assertTrue(settle(() -> game.errorBox.getVisibility() == View.VISIBLE));
        assertEquals("Formato de ROM n\u00e3o suportado: manual.txt", game.errorText.getText().toString());
        // No known system matches, so no core is chosen.
        assertEquals("", game.core);
    }

    @Test
    public void aKeyRemappedInTheControlCentralReachesTheCoreAsItsButton() throws Exception {
        NativeGameActivity game = open(romFile("rocket-pup.nes"), "Rocket Pup", "Nintendo").get();
        assertTrue(settle(() -> running(game)));
        // Game menu > Controles > Mapear controle remoto > "A / Principal", then the Y key.
        game.showConfigMenu();
        // Entries are reached by position: 5 is Controles and 2 is the remote mapping, so
        // reordering the menu breaks these indexes.
        entries(latestDialog()).getChildAt(5).performClick();
        entries(latestDialog()).getChildAt(2).performClick();
        ViewGroup mapping = (ViewGroup) ((ViewGroup) shadowOf(latestDialog()).getView()).getChildAt(0);
        assertEquals("Controles: Nintendo", shadowOf(latestDialog()).getTitle().toString());
        // Child 4 of the mapping list is the "A / Principal" row.
        mapping.getChildAt(4).performClick();
        latestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y));
        latestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        game.onKeyDown(KeyEvent.KEYCODE_BUTTON_Y, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y));
        assertEquals(1 << 4, heldButtons(game, 1)); // A, not the Y (9) it is when unmapped
        game.onKeyUp(KeyEvent.KEYCODE_BUTTON_Y, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_Y));
        assertEquals(0, heldButtons(game, 1));
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ViewGroup entries(AlertDialog dialog) {
        return (ViewGroup) shadowOf(dialog).getView();
    }

    @Test
    public void theGameMenuSavesAndLoadsThroughTheCore() throws Exception {
        NativeGameActivity game = open(romFile("brick-breaker-8.nes"), "Brick Breaker 8", "Nintendo").get();
        assertTrue(settle(() -> running(game)));
        game.showConfigMenu();
        entries(latestDialog()).getChildAt(1).performClick(); // "Carregar state" before any save
        assertEquals("Nenhum state salvo para este jogo", game.statusView.getText().toString());
        game.showConfigMenu();
        entries(latestDialog()).getChildAt(0).performClick(); // "Salvar state"
        assertTrue(settle(() -> "State salvo".contentEquals(game.statusView.getText())));
        // Kept to compare with the core's state after frames run on and after the load.
        byte[] saved = Files.readAllBytes(game.stateFile().toPath());
        assertTrue(settle(() -> !Arrays.equals(saved, NativeRetroCore.nativeSerialize(game.coreHandle)))); // frames ran on

        game.showConfigMenu();
        entries(latestDialog()).getChildAt(1).performClick(); // "Carregar state"
        // The core stays paused until the result is posted back: it then holds the saved state.
        boolean restored = false;
        // Polled without idling the main looper: idling would deliver the load result, resume the
        // core and let frames move it past the saved state.
        for (int i = 0; i < 50 && !restored; i++, Thread.sleep(100)) {
            restored = Arrays.equals(saved, NativeRetroCore.nativeSerialize(game.coreHandle));
        }
        assertTrue(restored);
        assertTrue(settle(() -> "State carregado".contentEquals(game.statusView.getText())));
    }

    @Test
    public void aRemoteRomIsDownloadedAndUnzippedAndRuns() throws Exception {
        // A server of its own, stopped in finally even when an assertion fails.
        stubs.StubServer server = stubs.StubServer.start(0);
        try {
            // As the kids retro mode and a netplay join open it: the ROM's URL, not a file.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeGameActivity.class)
                    .putExtra("remote_rom_url", server.gamesApiBaseUrl() + "/roms/space-ranger-x.zip")
                    .putExtra("remote_rom_title", "Space Ranger X")
                    .putExtra("remote_rom_platform", "Super Nintendo")
                    .putExtra("remote_rom_platform_slug", "snes")
                    .putExtra("remote_rom_slug", "space-ranger-x")
                    .putExtra("remote_rom_cover", "http://127.0.0.1/cover.png");
            NativeGameActivity game = start(intent).get();
            // The cover extra is kept on the screen as given.
            assertEquals("http://127.0.0.1/cover.png", game.remoteCoverImage);
            assertTrue(settle(() -> running(game)));
            assertEquals("snes", game.core);
            assertTrue(server.requests().toString().contains("/games/roms/space-ranger-x.zip"));
            // The zip is unpacked into retro_native_roms, leaving exactly one .sfc file.
            File[] prepared = new File(game.getCacheDir(), "retro_native_roms").listFiles((dir, name) -> name.endsWith(".sfc"));
            assertEquals(1, prepared.length);
        } finally {
            server.stop();
        }
    }
}
