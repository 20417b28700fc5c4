package app.core;

import android.view.View;

import com.pribenia.flix.GameSchedulesActivity;

/**
 * Focus listener of GameSchedulesActivity's buttons; kind 1 is ScheduleAdapter's delete button.
 * Like the activity's own button listener, it swaps in the focused or idle button background.
 */
public final class ActivityFocusListener implements View.OnFocusChangeListener {
    public final GameSchedulesActivity activity;
    public final int kind;

    public ActivityFocusListener(GameSchedulesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // kind makes no difference here. Each focus change builds a new background, focused when
        // hasFocus is true and idle otherwise.
        view.setBackground(this.activity.createButtonBackground(hasFocus));
    }
}
