/*
 * Runnable that performs one of five player-screen actions on a SeriesPlayerActivity, chosen by
 * the actionId given at construction. Action 0 hides the control bar, but reposts itself on
 * hideHandler while controls are locked or a restore is pending. The other actions run a scheduled
 * action, restart progress updates on delayHandler, or move focus to the subtitle or screen-mode
 * button.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.pribenia.flix.SeriesPlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SeriesPlayerTask implements Runnable {
    public final int actionId;
    public final SeriesPlayerActivity activity;

    public SeriesPlayerTask(SeriesPlayerActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
    SeriesPlayerActivity host = this.activity;

    switch (this.actionId) {
        case 0:


            int i = SeriesPlayerActivity.INITIAL_STATE;
            // Returns early once the activity is going away, which also ends the repost loop
            // below.
            if (host.isFinishing() || host.isDestroyed()) return;
            if (host.controlBar != null) {
                long temp = SystemClock.elapsedRealtime();
                // Hides only when no restore is pending and the elapsedRealtime clock has reached
                // controlsLockUntil. For example, a lock 1000 ms ahead is polled at 350 ms steps
                // and hides on the third retry.
                if (!host.pendingRestore && temp >= host.controlsLockUntil) {
                    View view = host.controlBar;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        host.controlsVisible = false;
                        // Focus cleanup runs after the bar is already gone. Any exception here is
                        // swallowed, so onControlsHidden is skipped if a step before it fails.
                        try {
                            if (host.isControlFocused()) {
                                View currentFocus = host.getCurrentFocus();
                                if (currentFocus != null) {
                                    currentFocus.clearFocus();
                                }
                            }
                            host.resetControlFocus();
                            View pv = host.playerView;
                            if (pv != null) {
                                pv.requestFocus();
                                host.onControlsHidden();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("playerView");
                                throw null;
                            }
                        } catch (Exception ignored) {
                        }

                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("barraPlayer");
                        throw null;
                    }
                } else {
                    // Still locked or restoring: check again shortly.
                    android.os.Handler handler = host.hideHandler;
                    // Reposts the activity's stored hideControlsTask rather than this object.
                    // checkNotNull throws if that task was never set.
                    SeriesPlayerTask task = host.hideControlsTask;
                    Intrinsics.checkNotNull(task);
                    handler.postDelayed(task, 350L);
                }
                return;
            }
            return;
        case 1:


            int i2 = SeriesPlayerActivity.INITIAL_STATE;
            host.runScheduledAction();
            return;
        case 2:

            Handler handler = host.delayHandler;
            // Drops every pending callback and message on delayHandler before posting a fresh
            // SeriesProgressTask, so earlier queued work does not run alongside it.
            handler.removeCallbacksAndMessages(null);
            handler.post(new SeriesProgressTask(this.activity, 0));
            return;
        case 3:

            View view2 = host.btnSubtitle;
            if (view2 != null) {
                view2.requestFocus();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnSubtitle");
                throw null;
            }
        default:

            View view3 = host.btnScreenMode;
            if (view3 != null) {
                view3.requestFocus();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnScreenMode");
                throw null;
            }
        }
    }
}
