package app.core;

import android.view.View;

/** Restyling helpers for views whose look is rebuilt from scratch. */
public final class ViewStyles {
    private ViewStyles() {
    }

    /** Stops a running view animation and brings scale and alpha back to 1, so no earlier effect lingers. */
    public static void resetStyle(View view) {
        view.animate().cancel();
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setAlpha(1.0f);
    }
}
