package app.core;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of a clickable option view (kind 2: a team option of TeamSearchClickListener):
 * DPAD_CENTER, ENTER and NUMPAD_ENTER released on it click the stored view.
 */
public final class OptionKeyListener implements View.OnKeyListener {
    public final View view;
    public final int kind;

    public OptionKeyListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER
                && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            // Other keys return false, so the view's default handling, such as D-pad moves, still
            // runs.
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.view.performClick();
        }
        // Both down and up are consumed, and performClick runs only on the release.
        return true;
    }
}
