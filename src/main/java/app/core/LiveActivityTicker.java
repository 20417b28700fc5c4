/*
 * Runs one of several self-rescheduling loops for LiveActivity, chosen by mode: automatic quality
 * switching, the buffering overlay, info refresh, indicator and status refresh, the clock
 * greeting, EPG refresh, current-program progress, and auto retry. Each pass reads and writes
 * fields of the activity, then re-posts itself on uiHandler or epgHandler, with longer delays when
 * isLowPowerMode is true. Modes 0, 2 and 3 stop by not re-posting once isActive is false. Mode 1
 * and the default mode also clear their running flag. Modes 4, 5 and 6 always re-post.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribenia.flix.EpgManager;
import com.pribenia.flix.LiveActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class LiveActivityTicker implements Runnable {
    public final LiveActivity activity;
    /**
     * Selects the loop: 0 quality, 1 buffering, 2 info, 3 indicators, 4 clock, 5 EPG refresh, 6
     * EPG progress; any other value runs auto retry.
     */
    public final int mode;

    public LiveActivityTicker(LiveActivity liveActivity, int i) {
        this.mode = i;
        this.activity = liveActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List u;
        switch (this.mode) {
            case 0:
                LiveActivity liveActivity = this.activity;
                // Switching proceeds only for a non-blank trimmed channel key whose stored quality
                // mode normalizes to AUTO; otherwise an active pass just reschedules.
                if (liveActivity.isActive) {
                    String key = kotlin.text.StringsKt.trim(liveActivity.currentChannelKey).toString();
                    if (!kotlin.text.StringsKt.isBlank(key)) {
                        Object obj = liveActivity.qualityModeByKey.get(key);
                        if (LiveActivity.normalizeQuality((String) obj).equals("AUTO")) {
                            Channel channel = liveActivity.currentChannel;
                            if (channel != null) {
                                // The current channel, when set, goes to recordVariants as a
                                // one-item list; otherwise null is passed.
                                u = ListUtils.listOf(channel);
                            } else {
                                u = null;
                            }
                            liveActivity.recordVariants(key, u);
                            Object obj2 = liveActivity.variantsByKey.get(key);
                            List list = (List) obj2;
                            // A key with no recorded variants is treated as an empty list, so
                            // pickBestVariant gets no candidates.
                            if (list == null) {
                                list = EmptyList.INSTANCE;
                            }
                            ArrayList arrayList = new ArrayList();
                            // Keeps only variants whose quality, read from the channel name, the
                            // activity allows.
                            for (Object obj3 : list) {
                                if (liveActivity.isQualityAllowed(LiveActivity.qualityOf(((Channel) obj3).name))) {
                                    arrayList.add(obj3);
                                }
                            }
                            Channel t = liveActivity.pickBestVariant(arrayList);
                            // Switches only when the best allowed variant's normalized quality
                            // differs from currentQuality, so a matching stream is not reselected
                            // every 15 s.
                            if (t != null && !LiveActivity.normalizeQuality(LiveActivity.qualityOf(t.name)).equals(LiveActivity.normalizeQuality(liveActivity.currentQuality))) {
                                // Linear search for the first channel whose key, taken from its
                                // name, equals the current key ignoring case. i2 ends as that
                                // index, or -1 when nothing matches, and then no channel is
                                // selected.
                                Iterator it = liveActivity.channels.iterator();
                                int i2 = 0;
                                while (true) {
                                    if (it.hasNext()) {
                                        if (kotlin.text.StringsKt.equals(LiveActivity.channelKeyOf(((Channel) it.next()).name), key, true)) {
                                            break;
                                        } else {
                                            i2++;
                                        }
                                    } else {
                                        i2 = -1;
                                        break;
                                    }
                                }
                                if (i2 >= 0) {
                                    liveActivity.selectChannel(i2);
                                }
                            }
                        }
                    }
                    // Re-posted every 15 s, or 30 s in low-power mode, for as long as the activity
                    // stays active.
                    liveActivity.uiHandler.postDelayed(this, liveActivity.isLowPowerMode() ? 30000L : 15000L);
                    return;
                }
                return;
            case 1:
                LiveActivity liveActivity2 = this.activity;
                if (!liveActivity2.isActive) {
                    // bufferingTickerRunning is cleared on both exit paths of this mode, marking
                    // the loop as stopped.
                    liveActivity2.bufferingTickerRunning = false;
                    return;
                }
                View view = liveActivity2.bufferingOverlay;
                // Animates only while the overlay is VISIBLE (0); a hidden or missing overlay ends
                // the loop.
                if (view != null && view.getVisibility() == 0) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // bufferingTick cycles 0 to 9 and then wraps back to 0.
                    liveActivity2.bufferingTick = (liveActivity2.bufferingTick + 1) % 10;
                    // Elapsed milliseconds since bufferingStartedAt, measured on the
                    // elapsedRealtime clock, which does not jump with wall-clock changes.
                    long g = MathUtils.atLeast(elapsedRealtime - liveActivity2.bufferingStartedAt, 0L);
                    String str = liveActivity2.bufferingState;
                    int i4;
                    // Each state sets a cap: buffering 70, stall 74, reconnect 78,
                    // fallback_quality 86, anything else 64. This loop therefore never sets the
                    // progress above 86 while the overlay shows.
                    switch (str) {
                        case "buffering":
                            i4 = 70;
                            break;
                        case "stall":
                            i4 = 74;
                            break;
                        case "reconnect":
                            i4 = 78;
                            break;
                        case "fallback_quality":
                            i4 = 86;
                            break;
                        default:
                            i4 = 64;
                            break;
                    }
                    // Steps shrink with time: +12 during the first 250 ms, +7 until 700 ms, then
                    // +3. For example, in stall at 800 ms a progress of 60 becomes 63, and 72
                    // becomes min(74, 75) = 74.
                    if (g < 250) {
                        liveActivity2.bufferingProgress = Math.min(i4, liveActivity2.bufferingProgress + 12);
                    } else {
                        liveActivity2.bufferingProgress = Math.min(i4, liveActivity2.bufferingProgress + (g < 700 ? 7 : 3));
                    }
                    try {
                        Object obj4 = liveActivity2.bufferingProgressBar;
                        // A null view or one that is not a ProgressBar is skipped; UI errors are
                        // swallowed so the loop keeps running.
                        if (!(obj4 instanceof ProgressBar)) {
                            obj4 = null;
                        }
                        if (obj4 != null) {
                            ((ProgressBar) obj4).setProgress(liveActivity2.bufferingProgress);
                        }
                    } catch (Exception unused) {
                    }
                    try {
                        TextView textView = liveActivity2.bufferingStateText;
                        if (textView != null) {
                            textView.setText(LiveActivity.describeBufferingState(liveActivity2.bufferingState));
                        }
                        TextView textView2 = liveActivity2.bufferingTimeText;
                        if (textView2 != null) {
                            textView2.setText(LiveActivity.formatBufferingTime(liveActivity2, elapsedRealtime));
                        }
                    } catch (Exception unused2) {
                    }
                    // Re-posted every 240 ms, or 400 ms in low-power mode.
                    liveActivity2.uiHandler.postDelayed(this, liveActivity2.isLowPowerMode() ? 400L : 240L);
                    return;
                }
                liveActivity2.bufferingTickerRunning = false;
                return;
            case 2:
                LiveActivity liveActivity3 = this.activity;
                if (liveActivity3.isActive) {
                    try {
                        // Refresh errors are swallowed; while active this repeats every 1.2 s, or
                        // 2.5 s in low-power mode.
                        liveActivity3.refreshInfo();
                    } catch (Exception unused3) {
                    }
                    liveActivity3.uiHandler.postDelayed(this, liveActivity3.isLowPowerMode() ? 2500L : 1200L);
                    return;
                }
                return;
            case 3:
                LiveActivity liveActivity4 = this.activity;
                if (liveActivity4.isActive) {
                    try {
                        // Both refreshes share one try block, so an exception in refreshIndicators
                        // skips refreshStatus for that pass; repeats every 1.5 s, or 3 s in
                        // low-power mode.
                        liveActivity4.refreshIndicators();
                        liveActivity4.refreshStatus();
                    } catch (Exception unused4) {
                    }
                    liveActivity4.uiHandler.postDelayed(this, liveActivity4.isLowPowerMode() ? 3000L : 1500L);
                    return;
                }
                return;
            case 4:
                LiveActivity liveActivity5 = this.activity;
                try {
                    Calendar instance = Calendar.getInstance(TimeZone.getDefault());
                    // HOUR_OF_DAY (11) and MINUTE (12) are read from a calendar in the default
                    // time zone.
                    int i7 = instance.get(11);
                    int i8 = instance.get(12);
                    String str2 = "Boa noite";
                    // Hours 5 to 11 get the morning greeting and 12 to 17 the afternoon one; all
                    // other hours keep the night greeting, so 04:30 shows Boa noite • 04:30.
                    if (5 <= i7 && i7 < 12) {
                        str2 = "Bom dia";
                    } else if (12 <= i7 && i7 < 18) {
                        str2 = "Boa tarde";
                    }
                    TextView textView3 = liveActivity5.txtHoraSaudacao;
                    if (textView3 != null) {
                        textView3.setText(String.format("%s • %02d:%02d", Arrays.copyOf(new Object[]{str2, Integer.valueOf(i7), Integer.valueOf(i8)}, 3)));
                    } else {
                        // An unset txtHoraSaudacao throws here and is caught below, so the clock
                        // loop still reschedules.
                        Intrinsics.throwUninitializedPropertyAccessException("txtHoraSaudacao");
                        throw null;
                    }
                } catch (Exception unused5) {
                }
                // Ticks every second, or every 5 s in low-power mode, with no isActive check.
                liveActivity5.uiHandler.postDelayed(this, liveActivity5.isLowPowerMode() ? 5000L : 1000L);
                return;
            case 5:
                LiveActivity liveActivity6 = this.activity;
                // Runs on epgHandler every 15 s, or 30 s in low-power mode, regardless of
                // isActive.
                liveActivity6.refreshEpg();
                liveActivity6.epgHandler.postDelayed(this, liveActivity6.isLowPowerMode() ? 30000L : 15000L);
                return;
            case 6:
                LiveActivity liveActivity7 = this.activity;
                Channel a0 = liveActivity7.selectedChannel();
                // A missing channel or a resolved id of 0 or less resets the EPG bar to 0.
                int resolveId = a0 != null ? a0.resolveId() : 0;
                if (resolveId <= 0) {
                    ProgressBar progressBar = liveActivity7.progressEpgNow;
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressEpgNow");
                        throw null;
                    }
                } else {
                    Handler handler = EpgManager.mainHandler;
                    EpgProgram freshProgram2 = EpgManager.getFreshProgram(resolveId);
                    // With no fresh program for the id, the bar resets to 0 and the stored start
                    // and end stay as they were.
                    if (freshProgram2 == null) {
                        ProgressBar progressBar2 = liveActivity7.progressEpgNow;
                        if (progressBar2 != null) {
                            progressBar2.setProgress(0);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("progressEpgNow");
                            throw null;
                        }
                    } else {
                        // Program bounds arrive in seconds and are stored in milliseconds; for
                        // example, a start of 3600 is stored as 3,600,000.
                        liveActivity7.epgStartMillis = freshProgram2.startSeconds * 1000L;
                        liveActivity7.epgEndMillis = freshProgram2.endSeconds * 1000L;
                        ProgressBar progressBar3 = liveActivity7.progressEpgNow;
                        if (progressBar3 != null) {
                            // A max of 1000 gives per-mille steps: a currentProgress of 0.4278
                            // becomes 427.8, truncated to 427 by the int cast, and the result then
                            // passes through MathUtils.clamp with bounds 0 and 1000.
                            progressBar3.setMax(1000);
                            ProgressBar progressBar4 = liveActivity7.progressEpgNow;
                            if (progressBar4 != null) {
                                progressBar4.setProgress(MathUtils.clamp((int) (EpgManager.currentProgress(freshProgram2) * 1000.0F), 0, 1000));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("progressEpgNow");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("progressEpgNow");
                            throw null;
                        }
                    }
                }
                // Repeats every 3 s, or 5 s in low-power mode.
                liveActivity7.epgHandler.postDelayed(this, liveActivity7.isLowPowerMode() ? 5000L : 3000L);
                return;
            default:
                LiveActivity liveActivity8 = this.activity;
                // Retries only while both isActive and autoRetryActive are true; otherwise
                // autoRetryActive is cleared and the loop stops.
                if (liveActivity8.isActive && liveActivity8.autoRetryActive) {
                    try {
                        LiveActivity.runAutoRetry(liveActivity8);
                    } catch (Exception unused6) {
                    }
                    // Retry errors are swallowed; it repeats every 1.2 s, or 2 s in low-power
                    // mode.
                    liveActivity8.uiHandler.postDelayed(this, liveActivity8.isLowPowerMode() ? 2000L : 1200L);
                    return;
                }
                liveActivity8.autoRetryActive = false;
                return;
        }
    }
}
