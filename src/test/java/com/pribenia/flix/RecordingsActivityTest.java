package com.pribenia.flix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.RecordingItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The recordings list over stored Drive entries and local files, and the player's rename. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsActivityTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screen lists local files from this Movies/Recordings directory under the app's
        // external files.
        dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Recordings");
        dir.mkdirs();
    }

    /**
     * Writes 200 bytes, above the 64-byte minimum a file needs to be listed.
     */
    private File local(String name, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[200]);
        }
        // The modification time is what orders local files.
        f.setLastModified(modified);
        return f;
    }

    private static boolean settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    private static List<String> titles(RecordingsActivity screen) {
        List<String> out = new ArrayList<>();
        for (RecordingItem item : screen.getItems()) out.add(item.title);
        return out;
    }

    @Test
    public void listsStoredAndLocalRecordingsNewestFirstAndOkOpensThePlayer() throws Exception {
        // Stored entries are titled by fileName and ordered by createdAt, newest first. They are
        // listed ahead of every local file, even though 2000 ms is far older than the locals'
        // times.
        app.getSharedPreferences("recording_store", 0).edit().putString("recordings_json",
                "[{\"id\":\"a\",\"channelName\":\"Canal A\",\"fileName\":\"canal_a.ts\",\"uri\":\"content://drive/a\",\"createdAt\":1000,\"sizeBytes\":70000},"
                        + "{\"id\":\"b\",\"channelName\":\"Canal B\",\"fileName\":\"canal_b.ts\",\"uri\":\"content://drive/b\",\"createdAt\":2000,\"sizeBytes\":70000}]").commit();
        local("velho.ts", 1_600_000_000_000L);
        File newest = local("novo.ts", 1_700_000_000_000L);
        new File(dir, "vazio.ts").createNewFile(); // 64 bytes or less: not listed
        RecordingsActivity screen = Robolectric.buildActivity(RecordingsActivity.class).setup().get();
        // Four items, because the empty vazio.ts is left out.
        assertTrue(settle(() -> screen.getItems().size() == 4));
        assertEquals(Arrays.asList("canal_b.ts", "canal_a.ts", "novo.ts", "velho.ts"), titles(screen));

        // Position 2 is novo.ts, a local file, so the player gets file_path and no file_uri.
        screen.listView.performItemClick(null, 2, 2);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecordingPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), play.getStringExtra("file_path"));
        assertFalse(play.hasExtra("file_uri"));
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() throws Exception {
        File newest = local("novo.ts", 1_700_000_000_000L);
        local("velho.ts", 1_600_000_000_000L);
        RecordingsActivity screen = Robolectric.buildActivity(RecordingsActivity.class).setup().get();
        assertTrue(settle(() -> screen.getItems().size() == 2));
        // With no row moved to, DEL acts on the first row, which is the newest file, and asks for
        // confirmation first.
        screen.listView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settle(() -> titles(screen).equals(Arrays.asList("velho.ts"))));
        assertFalse(newest.exists());
    }

    @Test
    public void renameInThePlayerKeepsTheExtension() throws Exception {
        File file = local("Canal_X_20260101.ts", 1_700_000_000_000L);
        Intent intent = new Intent(app, RecordingPlayerActivity.class).putExtra("file_path", file.getAbsolutePath());
        RecordingPlayerActivity player = Robolectric.buildActivity(RecordingPlayerActivity.class, intent).setup().get();
        // MENU on the focused view opens the player's options list.
        player.playerView.getRootView().findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "Editar nome"
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        // The rename dialog's custom view holds the EditText as its first child.
        EditText name = (EditText) ((android.view.ViewGroup) shadowOf(rename).getView()).getChildAt(0);
        name.setText("Final do jogo");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Spaces become underscores and the original .ts extension is kept.
        File renamed = new File(dir, "Final_do_jogo.ts");
        assertTrue(settle(renamed::exists));
        assertFalse(file.exists());
        // The player now points at the new path, so later playback does not use the removed name.
        assertEquals(renamed, player.recordingFile);
        player.finish();
    }
}
