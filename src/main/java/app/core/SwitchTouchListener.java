/*
 * One touch listener shared by several screens, choosing its behaviour by mode, that turns touches
 * into focus and clicks. Returning true consumes the event, so the view's own touch handling does
 * not run. The modes that return false only request focus on down and leave the rest to the view.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.StreamingBrowseActivity;

public final class SwitchTouchListener implements View.OnTouchListener {
    public final int mode;

    public SwitchTouchListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            // Mode 0: down requests focus, up clicks, and cancel is consumed; moves and all other
            // actions are passed through.
            case 0:
                switch (motionEvent.getActionMasked()) {
                    case 0:
                        view.requestFocus();
                        return true;
                    case 1:
                        view.performClick();
                        return true;
                    case 2:
                    default:
                        return false;
                    case 3:
                        return true;
                }
            case 1: {
                int i = Premium4UnifiedActivity.unifiedMarker;
                // Mode 1 behaves like mode 0 but reads the raw action, so only plain down, up and
                // cancel match; it also ignores any failure from focusing or clicking.
                switch (motionEvent.getAction()) {
                    case 0:
                        try {
                            view.requestFocus();
                        } catch (Exception ignored) {
                        }
                        return true;
                    case 1:
                        try {
                            view.performClick();
                        } catch (Exception ignored) {
                        }
                        return true;
                    case 3:
                        return true;
                    default:
                        return false;
                }
            }
            case 2: {
                int i = Premium4UnifiedActivity.unifiedMarker;
                // Mirrors the pressed state while the touch is in progress
                switch (motionEvent.getActionMasked()) {
                    case 0:
                        view.setPressed(true);
                        break;
                    case 1:
                        view.setPressed(false);
                        view.performClick();
                        break;
                    case 3:
                        view.setPressed(false);
                        break;
                }
                return true;
            }
            case 3: {
                int i = StreamingBrowseActivity.DEFAULT_INDEX;
                // Modes 3 and 4, like any unlisted mode, only request focus on a raw down and
                // never consume the event.
                if (motionEvent.getAction() == 0) {
                    view.requestFocus();
                }
                return false;
            }
            case 4: {
                int i = StreamingBrowseActivity.DEFAULT_INDEX;
                if (motionEvent.getAction() == 0) {
                    view.requestFocus();
                }
                return false;
            }
            case 5: {
                int i = StreamingBrowseActivity.DEFAULT_INDEX;
                // Mode 5 consumes every event, requesting focus on down and clicking on up.
                switch (motionEvent.getActionMasked()) {
                    case 0:
                        view.requestFocus();
                        return true;
                    case 1:
                        view.performClick();
                        return true;
                    default:
                        return true;
                }
            }
            default: {
                int i = StreamingBrowseActivity.DEFAULT_INDEX;
                if (motionEvent.getAction() == 0) {
                    view.requestFocus();
                }
                return false;
            }
        }
    }
}
