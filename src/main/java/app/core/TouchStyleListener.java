package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.pribenia.flix.ActivityHelper;

/**
 * Restyles a button on touch with the same colors as its {@link ButtonFocusListener}: pressed looks
 * like focused. The event is not consumed, so the click still happens.
 */
public final class TouchStyleListener implements View.OnTouchListener {
    public final boolean highlighted;
    public final Context context;
    public final int colorA;
    public final int colorB;

    public TouchStyleListener(boolean highlighted, Context context, int colorA, int colorB) {
        this.highlighted = highlighted;
        this.context = context;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views that are not buttons are left unstyled.
        Button button = v instanceof Button ? (Button) v : null;
        if (button != null) {
            int action = event.getActionMasked();
            // DOWN and MOVE count as pressed; UP and CANCEL fall back to the focus-based look.
            boolean pressed = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            // A focused button keeps its focused look after the finger lifts.
            ActivityHelper.styleButton(pressed || button.hasFocus(), context, colorA, colorB, button, highlighted);
        }
        return false;
    }
}
