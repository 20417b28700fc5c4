/*
 * Drives three self-rescheduling loops on a SeriesPlayerActivity, chosen by mode. Mode 0 sends a
 * heartbeat every 10000 ms on delayHandler. Mode 1 refreshes the seek bar and time labels every
 * 900 ms on mainHandler and saves the watch position to SharedPreferences under keys built from
 * the current playlist URL. Other modes poll playback state every 1500 ms on resumeHandler while
 * resumeScheduled is set and the activity is alive, and otherwise clear the flag. Modes 0 and 1
 * repost after every run that finishes normally, so stopping them means removing this task from
 * its handler.
 */
package app.core;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.pribenia.flix.SeriesPlayerActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class SeriesProgressTask implements Runnable {
    public final int mode;
    public final SeriesPlayerActivity activity;

    public SeriesProgressTask(SeriesPlayerActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SeriesPlayerActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = SeriesPlayerActivity.INITIAL_STATE;
                activity.sendHeartbeat(false);
                // Reposts itself so the heartbeat repeats until the callback is removed.
                activity.delayHandler.postDelayed(this, 10000L);
                break;
            case 1:
                Player player = activity.player;
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();
                    // A duration of 0 or below is treated as unknown: only the current time is
                    // shown and the total reads --:--.
                    if (duration > 0) {
                        // While pendingRestore is set the seek bar is left untouched, though the
                        // labels still update.
                        if (!activity.pendingRestore) {
                            ProgressBar seekBar = activity.seekBar;
                            if (seekBar != null) {
                                // Progress in percent: position 45000 of duration 90000 gives 50;
                                // the clamp keeps a position past the duration at 100.
                                seekBar.setProgress(MathUtils.coerceIn((int) ((100 * position) / duration), 0, 100));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                                throw null;
                            }
                        }
                        TextView textView = activity.txtCurrentTime;
                        if (textView != null) {
                            textView.setText(SeriesPlayerActivity.formatTime(activity, position));
                            TextView textView2 = activity.txtTotalTime;
                            if (textView2 != null) {
                                textView2.setText(SeriesPlayerActivity.formatTime(activity, duration));
                                ArrayList arrayList = activity.playlist;
                                if (arrayList == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("playlist");
                                    throw null;
                                }
                                // Progress keys use the URL of the current playlist entry, e.g.
                                // series_pos_ plus that URL.
                                String originalUrl = (String) arrayList.get(activity.currentIndex);
                                long realtime = SystemClock.elapsedRealtime();
                                SharedPreferences sharedPreferences = activity.prefs;
                                if (sharedPreferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                    throw null;
                                }
                                // Once an episode is marked done, no duration, position or
                                // progress is saved for it again.
                                if (!sharedPreferences.getBoolean("series_done_" + originalUrl, false)) {
                                    if (duration > 0) {
                                        SharedPreferences sharedPreferences2 = activity.prefs;
                                        if (sharedPreferences2 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                            throw null;
                                        }
                                        sharedPreferences2.edit().putLong("series_dur_" + originalUrl, duration).apply();
                                    }
                                    // At 97 percent or more the episode counts as finished: 88000
                                    // of 90000 gives 97, so markEpisodeDone runs instead of a
                                    // save.
                                    long progress = duration > 0 ? (100 * position) / duration : 0;
                                    if (duration <= 0 || progress < 97) {
                                        long last = activity.lastSeekPosition;
                                        // A negative lastSeekPosition means nothing has been saved
                                        // yet, so the delta is maxed and the first tick always
                                        // saves.
                                        long delta = (last < 0) ? Long.MAX_VALUE : Math.abs(position - last);
                                        // Limits writes to when playback has moved at least 1500
                                        // ms since the last save, or 2500 ms of real time have
                                        // passed. Moving from 10000 to 11000 within 2000 ms of
                                        // real time writes nothing.
                                        if (delta >= 1500 || realtime - activity.lastSavedPosition >= 2500) {
                                            activity.lastSeekPosition = position;
                                            activity.lastSavedPosition = realtime;
                                            SharedPreferences sharedPreferences2 = activity.prefs;
                                            if (sharedPreferences2 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                                throw null;
                                            }
                                            // Position and duration go into one edit, so the saved
                                            // pair stays consistent; a negative duration is stored
                                            // as 0.
                                            sharedPreferences2.edit().putLong("series_pos_" + originalUrl, position).putLong(StringUtils.concat("series_dur_", originalUrl), MathUtils.coerceAtLeast(duration, 0)).apply();
                                            activity.saveLastUrl(originalUrl);
                                            // After the save, the URL is recorded as the last one
                                            // played and progress is reported with false.
                                            activity.reportProgress(position, duration, false);
                                        }
                                    } else {
                                        activity.markEpisodeDone();
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("txtTotalTime");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("txtCurrentTime");
                            throw null;
                        }
                    } else {
                        TextView textView = activity.txtCurrentTime;
                        if (textView != null) {
                            textView.setText(SeriesPlayerActivity.formatTime(activity, position));
                            TextView textView2 = activity.txtTotalTime;
                            if (textView2 != null) {
                                textView2.setText("--:--");
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("txtTotalTime");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("txtCurrentTime");
                            throw null;
                        }
                    }
                }
                // Reposts even when there is no player, so the loop keeps waiting for one.
                activity.mainHandler.postDelayed(this, 900L);
                break;
            default:
                // The loop ends once resumeScheduled is cleared or the activity is finishing or
                // destroyed; polling errors are ignored so one failure does not stop it.
                if (activity.resumeScheduled && !activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        SeriesPlayerActivity.pollPlaybackState(activity);
                    } catch (Exception unused) {
                    }
                    activity.resumeHandler.postDelayed(this, 1500L);
                    break;
                } else {
                    // Clearing the flag marks the loop as stopped when the activity is going away.
                    activity.resumeScheduled = false;
                    break;
                }
        }
    }
}
