package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game screen as the catalog opens it (local_rom_file). The emulator cores are native libraries that
 * are not in this build, so the load pipeline runs up to the core: the ROM is prepared and its system
 * detected, then the screen tells that the native engine is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeGameActivityTest {

    private static ActivityController<NativeGameActivity> open(File rom, String title, String platform) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeGameActivity.class)
                .putExtra("local_rom_file", rom.getAbsolutePath())
                .putExtra("remote_rom_title", title)
                .putExtra("remote_rom_platform", platform)
                .putExtra("force_game_fullscreen", true);
        return Robolectric.buildActivity(NativeGameActivity.class, intent).setup();
    }

    private static File romFile(String name) throws Exception {
        File rom = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] bytes = new byte[64];
        System.arraycopy(new byte[] {'N', 'E', 'S', 0x1a}, 0, bytes, 0, 4);
        Files.write(rom.toPath(), bytes);
        return rom;
    }

    private static boolean settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void aPreparedRomReachesTheCoreStepAndTellsTheEngineIsMissing() throws Exception {
        NativeGameActivity game = open(romFile("tiny-knight.nes"), "Tiny Knight", "Nintendo").get();
        assertTrue(settle(() -> game.errorBox.getVisibility() == View.VISIBLE));
        assertEquals("nes", game.core);
        assertTrue(game.errorText.getText().toString().startsWith("Motor nativo n\u00e3o carregado neste aparelho"));
        File prepared = new File(game.getCacheDir(), "retro_native_roms");
        assertTrue(prepared.list().length > 0);
        assertEquals(0L, game.coreHandle);
    }

    @Test
    public void aRomOfNoKnownSystemIsRefused() throws Exception {
        NativeGameActivity game = open(romFile("manual.txt"), "Manual", "").get();
        assertTrue(settle(() -> game.errorBox.getVisibility() == View.VISIBLE));
        assertEquals("Formato de ROM n\u00e3o suportado: manual.txt", game.errorText.getText().toString());
        assertEquals("", game.core);
    }

    @Test
    public void aKeyRemappedInTheControlCentralReachesTheCoreAsItsButton() throws Exception {
        NativeGameActivity game = open(romFile("rocket-pup.nes"), "Rocket Pup", "Nintendo").get();
        assertTrue(settle(() -> game.errorBox.getVisibility() == View.VISIBLE)); // the pipeline has ended
        // As a started core would leave the screen (the native core is not in this build): a handle, no error.
        game.coreHandle = 1L;
        game.errorBox.setVisibility(View.GONE);
        try {
            // Game menu > Controles > Mapear controle remoto > "A / Principal", then the Y key.
            game.showConfigMenu();
            entries(latestDialog()).getChildAt(5).performClick();
            entries(latestDialog()).getChildAt(2).performClick();
            ViewGroup mapping = (ViewGroup) ((ViewGroup) shadowOf(latestDialog()).getView()).getChildAt(0);
            assertEquals("Controles: Nintendo", shadowOf(latestDialog()).getTitle().toString());
            mapping.getChildAt(4).performClick();
            latestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y));
            latestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();

            game.onKeyDown(KeyEvent.KEYCODE_BUTTON_Y, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_Y));
            assertTrue(game.buttonStates[4]);
            assertFalse(game.buttonStates[9]); // not the Y button it is when unmapped
            game.onKeyUp(KeyEvent.KEYCODE_BUTTON_Y, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_Y));
            assertFalse(game.buttonStates[4]);
        } finally {
            game.coreHandle = 0L;
        }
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
        assertTrue(settle(() -> "nes".equals(game.core)));
        game.coreHandle = 1L; // as a started core would set it (the native core is not in this build)
        try {
            game.showConfigMenu();
            entries(latestDialog()).getChildAt(1).performClick(); // "Carregar state" before any save
            assertEquals("Nenhum state salvo para este jogo", game.statusView.getText().toString());
            game.showConfigMenu();
            entries(latestDialog()).getChildAt(0).performClick(); // "Salvar state"
            // The core's serialize is native: without the engine the save reports its failure and writes nothing.
            assertTrue(settle(() -> game.statusView.getText().toString().startsWith("Falha ao salvar state")));
            assertFalse(game.stateFile().exists());
        } finally {
            game.coreHandle = 0L;
        }
    }

    @Test
    public void aRemoteRomIsDownloadedAndUnzippedBeforeTheCoreStep() throws Exception {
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
            NativeGameActivity game = Robolectric.buildActivity(NativeGameActivity.class, intent).setup().get();
            assertEquals("http://127.0.0.1/cover.png", game.remoteCoverImage);
            assertTrue(settle(() -> game.errorBox.getVisibility() == View.VISIBLE));
            assertEquals("snes", game.core);
            assertTrue(game.errorText.getText().toString().startsWith("Motor nativo n\u00e3o carregado"));
            assertTrue(server.requests().toString().contains("/games/roms/space-ranger-x.zip"));
            File[] prepared = new File(game.getCacheDir(), "retro_native_roms").listFiles((dir, name) -> name.endsWith(".sfc"));
            assertEquals(1, prepared.length);
        } finally {
            server.stop();
        }
    }
}
