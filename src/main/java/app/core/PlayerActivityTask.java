/*
 * Runs one control-bar or focus step on a PlayerActivity, chosen by the action code given at
 * construction. Codes 0 to 3 show the controls, restart the ticker, hide the bar, or focus the
 * screen-mode button. Any other code is the auto-hide check. That check reposts itself as code 4
 * on hideHandler until controlsHideAt has passed, and then it hides the bar.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.pribenia.flix.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerActivityTask implements Runnable {

    public final int action;
    public final PlayerActivity activity;

    public PlayerActivityTask(PlayerActivity playerActivity, int i) {
        this.action = i;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;

        switch (action) {

            case 0: {
                if (playerActivity.isFinishing()) {
                    return;
                } else if (playerActivity.destroyed) {
                    return;
                } else {
                    // Controls are shown before focus moves to btnPlayPause, so the button is
                    // visible when it takes focus. A failed focus request is ignored.
                    playerActivity.showControls(true);
                    try {
                        View view = playerActivity.btnPlayPause;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnPlayPause");
                            throw null;
                        }
                        view.requestFocus();
                        return;
                    } catch (Exception e) {
                    }
                }
                return;
            }

            case 1: {
                final Handler handler = playerActivity.delayedUiHandler;
                final Runnable runnable = null;
                // A null token makes removeCallbacksAndMessages drop every pending callback and
                // message on delayedUiHandler, so right after this only the new ticker is queued
                // there.
                handler.removeCallbacksAndMessages(runnable);
                handler.post(new PlayerTicker(playerActivity, 0));
                return;
            }

            case 2: {
                try {
                    View view = playerActivity.controlBar;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("barraPlayer");
                        throw null;
                    }
                    // INVISIBLE keeps the bar's layout space. Alpha goes back to 1 so a later show
                    // is not faded, and focus moves to the player view before the focus styles
                    // refresh.
                    view.setVisibility(View.INVISIBLE);
                    View barView = playerActivity.controlBar;
                    if (barView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("barraPlayer");
                        throw null;
                    }
                    barView.setAlpha(1f);
                    View barView2 = playerActivity.controlBar;
                    if (barView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("barraPlayer");
                        throw null;
                    }
                    barView2.clearFocus();
                    View playerView = playerActivity.playerView;
                    if (playerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("playerView");
                        throw null;
                    }
                    playerView.requestFocus();
                    playerActivity.updateControlFocusStyles();
                } catch (Exception ignored) {
                    // empty catch block
                }
                return;
            }

            case 3: {
                View view = playerActivity.screenModeButton;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnScreenMode");
                    throw null;
                }
                view.requestFocus();
                return;
            }

            default: {
                if (playerActivity.destroyed) {
                    return;
                }
                if (playerActivity.hasPendingSeek) {
                    return;
                }
                // Example: if controlsHideAt is 1500 ms ahead, the bar stays up. The old task is
                // cancelled and a new check runs 4000 ms later, so the bar hides about 2500 ms
                // after the deadline. A pending seek or a destroyed activity ends the cycle
                // without a repost.
                if (SystemClock.uptimeMillis() >= playerActivity.controlsHideAt) {
                    playerActivity.hideControlBar();
                    return;
                }
                // Hide time was pushed back; check again later
                Handler handler = playerActivity.hideHandler;
                Runnable runnable = playerActivity.hideControlsTask;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                // The new task is stored in hideControlsTask so the next pass can cancel it.
                playerActivity.hideControlsTask = new PlayerActivityTask(playerActivity, 4);
                final Runnable task = playerActivity.hideControlsTask;
                handler.postDelayed(task, 4000L);
                return;
            }
        }
    }
}
