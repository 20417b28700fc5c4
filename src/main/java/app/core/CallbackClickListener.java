package app.core;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Click listener that runs the stored callback; kind 2 is the delete button of ScheduleAdapter.
 */
public final class CallbackClickListener implements View.OnClickListener {
    public final Function0 callback;
    public final int kind;

    public CallbackClickListener(Function0 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Every kind runs the same callback, and each click calls it again with no debouncing.
        this.callback.invoke();
    }
}
