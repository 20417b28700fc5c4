/*
 * Handles keys on a ROM catalog overlay. On key-down, back removes the overlay from the activity's
 * root and returns focus to the grid, while one DPAD key moves focus to focusTarget. Each mode
 * handles only one direction.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribenia.flix.RetroRomCatalogActivity;

/*
 Mode 0 moves focus on DPAD right, other modes on DPAD left; back closes the overlay.
 */
public final class RomCatalogKeyListener implements View.OnKeyListener {
    public final TextView focusTarget;
    public final RetroRomCatalogActivity activity;
    public final FrameLayout overlay;
    public final int mode;

    public RomCatalogKeyListener(TextView focusTarget, RetroRomCatalogActivity activity, FrameLayout overlay, int mode) {
        this.mode = mode;
        this.focusTarget = focusTarget;
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        FrameLayout ov = overlay;
        TextView target = focusTarget;
        RetroRomCatalogActivity act = activity;
        switch(mode) {
            case 0:
                // Action 0 is KeyEvent.ACTION_DOWN. Key-up events reach return false, so each
                // press is acted on once.
                if (event.getAction() == 0) {
                    if (keyCode != 4) {
                        // Key code 4 is back and 22 is DPAD right. Any other key returns false,
                        // which leaves the event to the view's default handling.
                        if (keyCode != 22) {
                            return false;
                        }

                        target.requestFocus();
                        return true;
                    }
                    else {
                        // A failed removal is swallowed so that focusGrid still runs, for example
                        // when root is null.
                        try {
                            ViewGroup root = act.root;
                            root.removeView(ov);
                        } catch(Exception ignored) {
                        }
                        act.focusGrid();
                        return true;
                    }
                }
                return false;
            default:
                if (event.getAction() == 0) {
                    if (keyCode != 4) {
                        // This works like mode 0, except that key code 21, DPAD left, moves the
                        // focus.
                        if (keyCode != 21) {
                            return false;
                        }

                        target.requestFocus();
                        return true;
                    }
                    else {
                        try {
                            ViewGroup root = act.root;
                            root.removeView(ov);
                        } catch(Exception ignored) {
                        }
                        act.focusGrid();
                        return true;
                    }
                }
        }

        return false;
    }
}
