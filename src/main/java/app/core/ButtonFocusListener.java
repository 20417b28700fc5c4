/*
 * Restyles a button each time it gains or loses focus. It hands the focus state, the stored
 * context, both colours and the highlighted flag to ActivityHelper.styleButton.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.pribenia.flix.ActivityHelper;

/**
 * Passes focus changes of a button on to {@link ActivityHelper}.
 */
public final class ButtonFocusListener implements View.OnFocusChangeListener {


    public final boolean highlighted;
    public final Context context;
    public final int colorA;
    public final int colorB;

    public ButtonFocusListener(boolean highlighted, Context context, int colorA, int colorB) {
        this.highlighted = highlighted;
        this.context = context;
        this.colorA = colorA;
        this.colorB = colorB;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Views that are not Buttons, including null, are ignored, so attaching this listener to
        // another view type has no effect.
        Button button = v instanceof Button ? (Button) v : null;
        if (button != null) {
            ActivityHelper.styleButton(hasFocus, context, colorA, colorB, button, highlighted);
        }
    }
}
