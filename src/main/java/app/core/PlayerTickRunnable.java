/*
 * Runs the player screen's repeating jobs, and mode decides which job a given instance runs. Each
 * run does its work and then posts itself again on one of the activity's handlers, so one instance
 * forms a self-renewing loop. Mode 0 animates the info panel every 240 ms, mode 1 refreshes the
 * overlay EPG every 15 s, mode 2 reports stream stats every 30 s, and mode 3 updates the EPG
 * progress bar every 3 s. Any other value polls player state every 1.5 s. Mode 0 and the default
 * branch stop by not reposting once their checks fail; modes 1 to 3 repost with no check of their
 * own.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribenia.flix.EpgManager;
import com.pribenia.flix.PlayerActivityTv;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerTickRunnable implements Runnable {
    public PlayerTickRunnable(PlayerActivityTv playerActivityTv, int i) {
        this.mode = i;
        this.activity = playerActivityTv;
    }

    /**
     * Fixed at construction and picks the branch in run; every value outside 0 to 3 falls to the
     * default branch.
     */
    public final int mode;
    public final PlayerActivityTv activity;

    @Override
    public final void run() {
        View view;
        PlayerActivityTv playerActivityTv = this.activity;
        switch (this.mode) {
            case 0:
                // Ends the loop when the activity is going away, or the panel is absent or not
                // VISIBLE (0). In that case it clears hasCredentials and does not repost.
                if (playerActivityTv.isFinishing() || playerActivityTv.isDestroyed() || (view = playerActivityTv.infoPanel) == null || view.getVisibility() != 0) {
                    playerActivityTv.hasCredentials = false;
                } else {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // bannerHeight cycles from 0 to 9, one step per tick.
                    playerActivityTv.bannerHeight = (playerActivityTv.bannerHeight + 1) % 10;
                    // Time since lastShowTime, clamped at 0 so a lastShowTime later than now gives
                    // no negative value.
                    long sinceShown = MathUtils.coerceAtLeast(elapsedRealtime - playerActivityTv.lastShowTime, 0L);
                    // The cap for bannerWidth: 64 unless currentMode names one of the states
                    // below.
                    int stateScore = 64;
                    String str = playerActivityTv.currentMode;
                    switch (str) {
                        case "buffering":
                            stateScore = 70;
                            break;
                        case "stall":
                            stateScore = 74;
                            break;
                        case "reconnect":
                            stateScore = 78;
                            break;
                        case "fallback_quality":
                            stateScore = 86;
                            break;
                    }
                    // Growth slows as time passes: 12 within 250 ms, 7 below 700 ms, and 3 after
                    // that. For example, in "stall" with bannerWidth 60 at 300 ms, the width
                    // becomes min(74, 67) = 67.
                    int step = sinceShown < 250 ? 12 : sinceShown < 700 ? 7 : 3;
                    playerActivityTv.bannerWidth = Math.min(stateScore, playerActivityTv.bannerWidth + step);
                    // The text updates are wrapped so that a failure there does not skip the
                    // repost below.
                    try {
                        TextView textView = playerActivityTv.errorView;
                        if (textView != null) {
                            textView.setText(PlayerActivityTv.labelForState(playerActivityTv.currentMode));
                        }
                        TextView textView2 = playerActivityTv.infoDescription;
                        if (textView2 != null) {
                            textView2.setText(PlayerActivityTv.formatNetworkSpeed(playerActivityTv, elapsedRealtime));
                        }
                    } catch (Exception ignored) {
                    }
                    playerActivityTv.uiHandler.postDelayed(this, 240);
                }
                break;
            case 1:
                int defaultSeq = PlayerActivityTv.defaultSeq;
                playerActivityTv.updateOverlayEpg();
                // Reposts on overlayHandler every 15 s; mode 3 uses the same handler.
                playerActivityTv.overlayHandler.postDelayed(this, 15000L);
                break;
            case 2:
                int defaultSeq2 = PlayerActivityTv.defaultSeq;
                playerActivityTv.reportStreamStats();
                playerActivityTv.epgHandler.postDelayed(this, 30000L);
                break;
            case 3:
                int defaultSeq3 = PlayerActivityTv.defaultSeq;
                Channel currentChannel = playerActivityTv.buildCurrentChannel();
                int channelId = currentChannel != null ? currentChannel.getEpgId() : 0;
                // With no current channel or no EPG id, the bar is left empty.
                if (channelId <= 0) {
                    ProgressBar progressBar = playerActivityTv.epgProgress;
                    if (progressBar == null) {
                        // Throws UninitializedPropertyAccessException naming epgProgress if the
                        // bar has not been set; the throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("epgProgress");
                        throw null;
                    }
                    progressBar.setProgress(0);
                } else {
                    Handler handler = EpgManager.mainHandler;
                    EpgProgram freshProgram = EpgManager.getFreshProgram(channelId);
                    if (freshProgram != null) {
                        // Program bounds arrive in seconds and are stored in milliseconds.
                        playerActivityTv.epgNowStart = freshProgram.startSeconds * 1000L;
                        playerActivityTv.epgNowEnd = freshProgram.endSeconds * 1000L;
                        ProgressBar progressBar2 = playerActivityTv.epgProgress;
                        if (progressBar2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("epgProgress");
                            throw null;
                        }
                        progressBar2.setMax(1000);
                        ProgressBar progressBar3 = playerActivityTv.epgProgress;
                        if (progressBar3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("epgProgress");
                            throw null;
                        }
                        // Progress is scaled to the 0..1000 max and clamped. For example, a
                        // fraction of 0.4237 gives 423, and values outside 0..1 pin to the ends.
                        progressBar3.setProgress(MathUtils.coerceIn((int) (EpgManager.currentProgress(freshProgram) * 1000.0f), 0, 1000));
                    } else {
                        ProgressBar progressBar4 = playerActivityTv.epgProgress;
                        if (progressBar4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("epgProgress");
                            throw null;
                        }
                        // When there is no fresh program for the channel, the bar resets to 0.
                        progressBar4.setProgress(0);
                    }
                }
                playerActivityTv.overlayHandler.postDelayed(this, 3000L);
                break;
            default:
                // Runs only while isFavorite is set and the activity is alive; otherwise
                // isFavorite is cleared and the loop ends.
                if (playerActivityTv.isFavorite && !playerActivityTv.isFinishing() && !playerActivityTv.isDestroyed()) {
                    try {
                        // Poll errors are swallowed so the loop keeps running.
                        PlayerActivityTv.pollPlayerState(playerActivityTv);
                    } catch (Exception ignored2) {
                    }
                    playerActivityTv.animationHandler.postDelayed(this, 1500L);
                } else {
                    playerActivityTv.isFavorite = false;
                }
                break;
        }
    }
}
