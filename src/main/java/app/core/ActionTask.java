/*
 * Runs one of three jobs, picked by the constructor used and stored in mode, with value and target
 * read differently by each. Mode 0 tells a copied list of EmojiCompat init callbacks that loading
 * succeeded or failed. Mode 1 writes a recording player's position and duration into its time
 * label and progress bar, then reposts itself every 500 ms on the activity's main handler for as
 * long as value still equals the activity's recordCounter. Mode 2 keeps a search bar and a number,
 * but run does nothing for it.
 */
package app.core;

import androidx.emoji2.text.EmojiCompat;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.SearchBar;

import com.pribenia.flix.RecordingPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ActionTask implements Runnable {
    /**
     * Picks the branch in run: 0 for callbacks, 1 for the player refresh, 2 for the search bar.
     */
    public final int mode;
    /**
     * In mode 0 this is the load result; in mode 1 it is the recordCounter value the task was
     * started with; in mode 2 it is only stored.
     */
    public final int value;
    public final Object target;

    /**
     * The callbacks are copied into a new ArrayList, so run works on the list as it stood at
     * construction.
     */
    public ActionTask(List initCallbacks, int id, Throwable ex) {
        this.mode = 0;
        Coroutines.checkNotNull("initCallbacks cannot be null", initCallbacks);
        this.target = new ArrayList(initCallbacks);
        this.value = id;
    }

    public ActionTask(int i, RecordingPlayerActivity recordingPlayerActivity) {
        this.mode = 1;
        this.value = i;
        this.target = recordingPlayerActivity;
    }

    public ActionTask(SearchBar searchBar, int i) {
        this.mode = 2;
        this.target = searchBar;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                int i;
                int i2 = this.value;
                int size = ((ArrayList) this.target).size();
                // Only value 1 counts as success; every other value makes each callback get
                // onFailed with a null cause.
                if (i2 != 1) {
                    for (i = 0; i < size; i += 1) {
                        ((EmojiCompat.InitCallback) ((ArrayList) this.target).get(i)).onFailed(null);
                    }
                } else {
                    for (i = 0; i < size; i += 1) {
                        ((EmojiCompat.InitCallback) ((ArrayList) this.target).get(i)).onInitialized();
                    }
                }
                return;
            case 1:
                RecordingPlayerActivity recordingPlayerActivity = (RecordingPlayerActivity) this.target;
                // When the activity bumps recordCounter, this older task fails the check, skips
                // the update and does not repost, which ends its loop.
                if (this.value == recordingPlayerActivity.recordCounter) {
                    try {
                        if (recordingPlayerActivity.player != null) {
                            long durationMs = 0L;

                            // A duration equal to this value is treated as 0, so the label shows a
                            // zero duration and the bar is set to 0 below.
                            if (recordingPlayerActivity.player.getDuration() != -9223372036854775807L) {
                                durationMs = recordingPlayerActivity.player.getDuration();
                            }

                            long currentPosition = recordingPlayerActivity.player.getCurrentPosition();
                            StringBuilder hms = new StringBuilder();

                            RecordingPlayerActivity context = recordingPlayerActivity;
                            long mss = currentPosition;
                            hms.append(RecordingPlayerActivity.formatTime(context, mss));
                            hms.append(" / ");
                            hms.append(RecordingPlayerActivity.formatTime(context, durationMs));

                            String timeStr = hms.toString();

                            TextView textView = recordingPlayerActivity.timeTxt;

                            if (recordingPlayerActivity.timeTxt != null) {
                                textView.setText(timeStr);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("timeTxt");
                            }

                            if (durationMs > 0L) {
                                // The ratio is scaled to 0..1000 and then clamped, e.g. position
                                // 30000 and duration 120000 give 0.25 * 1000 = 250.
                                int v3 = (int) (((double) currentPosition) / ((double) durationMs) * 1000.0);

                                ProgressBar progressBar = recordingPlayerActivity.progress;

                                if (recordingPlayerActivity.progress != null) {
                                    progressBar.setProgress(Math.min(1000, Math.max(0, v3)));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("progress");
                                }
                            } else {
                                ProgressBar progressBar = recordingPlayerActivity.progress;

                                if (recordingPlayerActivity.progress != null) {
                                    progressBar.setProgress(0);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("progress");
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                        }
                    }
                    catch (Exception v0) {
                    }

                    // Any exception thrown above is swallowed, so the task still reposts after a
                    // failed update.
                    recordingPlayerActivity.mainHandler.postDelayed(((Runnable) this), 500L);
                    return;
                }

                break;
            default:

                // leanback's SearchBar plays its own search sounds; its sound pool and map are
                // package-private, so this copy leaves the sound to it.
        }
    }
}
