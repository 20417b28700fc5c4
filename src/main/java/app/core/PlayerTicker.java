/*
 * Three self-rescheduling ticks for a PlayerActivity, chosen by mode. Mode 0 sends a status report
 * every 10 seconds. Mode 1 refreshes the time labels and seek bar and saves the playback position
 * every second. Any other mode checks playback health every 1.5 seconds. Each run reposts itself,
 * so a single post starts a loop. The loop ends when the activity is destroyed, or, for the health
 * check, when progressTickerPosted is cleared or the activity is finishing.
 */
package app.core;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.pribenia.flix.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerTicker implements Runnable {
    public final PlayerActivity activity;
    public final int mode;

    public PlayerTicker(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int selectedMode = this.mode;
        PlayerActivity playerActivity = this.activity;
        switch (selectedMode) {
            case 0:
                if (!playerActivity.destroyed) {
                    playerActivity.sendStatusReport(false);
                    // Reposts on delayedUiHandler. The loop stops on the first run after destroyed
                    // is set.
                    playerActivity.delayedUiHandler.postDelayed(this, 10000);
                    return;
                }
                return;
            case 1:
                if (!playerActivity.destroyed) {
                    // Any exception, including the one thrown for an unset view, ends this tick
                    // early, but the loop still reposts below.
                    try {
                        Player player = playerActivity.player;
                        // A null player skips the update but keeps the loop running.
                        if (player != null) {
                            long position = MathUtils.coerceAtLeast(player.getCurrentPosition(), 0);
                            long duration = player.getDuration();
                            TextView currentTimeView = playerActivity.txtCurrentTime;
                            if (currentTimeView != null) {
                                currentTimeView.setText(PlayerActivity.formatTime(playerActivity, position));
                                // A zero duration, or an unknown one (which Media3 reports as a
                                // negative value), shows "--:--" and an empty bar instead.
                                if (duration > 0) {
                                    TextView totalTimeView = playerActivity.txtTotalTime;
                                    if (totalTimeView != null) {
                                        totalTimeView.setText(PlayerActivity.formatTime(playerActivity, duration));
                                        if (!playerActivity.hasPendingSeek) {
                                            ProgressBar seekBarView = playerActivity.seekBar;
                                            if (seekBarView != null) {
                                                // Percent of the duration, computed in long so the
                                                // product cannot overflow before the cast. For
                                                // example, 30000 ms of 120000 ms gives 25, clamped
                                                // to 0..100.
                                                seekBarView.setProgress(MathUtils.coerceIn((int) ((position * ((long) 100)) / duration), 0, 100));
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("txtTotalTime");
                                        throw null;
                                    }
                                } else {
                                    TextView totalTimeView = playerActivity.txtTotalTime;
                                    if (totalTimeView != null) {
                                        totalTimeView.setText("--:--");
                                        if (!playerActivity.hasPendingSeek) {
                                            ProgressBar seekBarView = playerActivity.seekBar;
                                            if (seekBarView != null) {
                                                seekBarView.setProgress(0);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("txtTotalTime");
                                        throw null;
                                    }
                                }
                                // Saves on every tick with the duration floored at 0, so an
                                // unknown duration is stored as 0.
                                PlayerActivity.savePlaybackPosition(playerActivity, position, MathUtils.coerceAtLeast(duration, 0));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("txtCurrentTime");
                                throw null;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    playerActivity.mainHandler.postDelayed(this, 1000);
                    return;
                }
                return;
            default:
                // The flag lets the owner stop the loop. Clearing it here also records that no
                // tick is posted any more.
                if (!playerActivity.progressTickerPosted || playerActivity.destroyed || playerActivity.isFinishing()) {
                    playerActivity.progressTickerPosted = false;
                    return;
                }
                try {
                    PlayerActivity.checkPlaybackHealth(playerActivity);
                } catch (Exception ignored) {
                }
                // Reposts on progressHandler, which is separate from the handlers used by the
                // other two modes.
                playerActivity.progressHandler.postDelayed(this, 1500);
                return;
        }
    }
}
