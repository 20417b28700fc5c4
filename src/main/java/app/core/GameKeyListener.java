/*
 * Maps remote-control key presses on the game screen's controls to actions on the activity. Only
 * ACTION_DOWN events are acted on, and onKey returns true only for the keys a mode handles, so
 * key-up events and other keys fall through unhandled.
 */
package app.core;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.pribenia.flix.GameWebViewActivity;
import com.pribenia.flix.NetplayRoomsActivity;

/** Key handling for the controls of {@link GameWebViewActivity}; {@code mode} selects the control. */
public final class GameKeyListener implements View.OnKeyListener {
    public final GameWebViewActivity activity;
    public final int mode;

    public GameKeyListener(GameWebViewActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public final boolean onKey(View v, int keyCode, KeyEvent event) {
        GameWebViewActivity activity = this.activity;
        // Only modes 1 and 2 handle BACK; in every other mode BACK returns false.
        switch (mode) {
            // Mode 3: DPAD_DOWN schedules a scroll to the selected item and CENTER or ENTER opens
            // the Bluetooth settings.
            case 3: {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { activity.scheduleScrollToSelected(); handled = true; }
                    else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) { activity.openBluetoothSettings(); handled = true; }
                }
                return handled;
            }
            // Mode 2: DPAD_DOWN, CENTER and ENTER all open the games settings dialog, and BACK
            // exits home.
            case 2: {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) { activity.showGamesSettingsDialog(); handled = true; }
                    else if (keyCode == KeyEvent.KEYCODE_BACK) { activity.exitToHome(); handled = true; }
                }
                return handled;
            }
            // Mode 1: DPAD_DOWN, CENTER and ENTER start NetplayRoomsActivity from this activity,
            // and BACK exits home.
            case 1: {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        activity.startActivity(new android.content.Intent(activity, NetplayRoomsActivity.class)); handled = true;
                    }
                    else if (keyCode == KeyEvent.KEYCODE_BACK) { activity.exitToHome(); handled = true; }
                }
                return handled;
            }
            // Mode 0: DPAD_DOWN schedules the scroll as mode 3 does, but CENTER or ENTER exits
            // home instead.
            case 0: {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { activity.scheduleScrollToSelected(); handled = true; }
                    else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) { activity.exitToHome(); handled = true; }
                }
                return handled;
            }
            // Any other mode: CENTER or ENTER opens the selected platform.
            default: {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { activity.scheduleScrollToSelected(); handled = true; }
                    else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) { activity.openPlatform(activity.selectedCategoryIndex); handled = true; }
                }
                return handled;
            }
        }
    }
}
