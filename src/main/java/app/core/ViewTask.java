package app.core;

import android.view.View;

/**
 * Hides a player status label 4.2 s after it was faded in (kind 2 PlayerActivity, kind 4
 * SeriesPlayerActivity): fades it out over 180 ms, then sets it GONE, the reverse of the show
 * step that made it VISIBLE at full alpha.
 */
public final class ViewTask implements Runnable {
    public final View view;
    public final int kind;

    public ViewTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        final View view = this.view;
        view.animate().cancel();
        view.animate().alpha(0.0f).setDuration(180L).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
