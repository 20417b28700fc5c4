package app.core;

import android.view.View;

import com.pribenia.flix.NetplayRoomsActivity;

/** A room row of {@link NetplayRoomsActivity} shows the focused panel while it has focus. */
public final class NetplayFocusListener implements View.OnFocusChangeListener {
    public final NetplayRoomsActivity activity;
    public final int kind;

    public NetplayFocusListener(NetplayRoomsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Runs on both gain and loss, so the row returns to its unfocused panel when focus leaves.
        view.setBackground(activity.panelBackground(hasFocus));
    }
}
