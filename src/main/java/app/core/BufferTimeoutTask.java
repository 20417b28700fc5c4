/*
 * A single Runnable type whose variant, fixed at construction, picks one of nine actions. They
 * are: ending the process, firing the start or stop callback, a device pulse, three access or
 * premium refreshes, a buffering check on the shared player, or clearing the host's playback
 * status. Tasks carry no other state. Each action reads static fields when it runs, so the outcome
 * depends on those fields at run time, not at creation.
 */
package app.core;

import android.app.Activity;
import android.os.Process;

import androidx.media3.common.Player;

import com.pribenia.flix.ConfigActivity;
import com.pribenia.flix.DevicePulseService;
import com.pribenia.flix.SharedPlayerManager;

public final class BufferTimeoutTask implements Runnable {
    public final int variant;

    public BufferTimeoutTask(int i) {
        this.variant = i;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                int i = ConfigActivity.defaultInt;
                // Kills the own process first, with System.exit(0) as a second attempt; exceptions
                // from either call are swallowed.
                try {
                    Process.killProcess(Process.myPid());
                } catch (Exception unused) {
                }
                try {
                    System.exit(0);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 1:
                // The callbacks are optional statics; when one is unset its variant does nothing.
                kotlin.jvm.functions.Function0 callback = AppConstants.startCallback;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            case 2:
                kotlin.jvm.functions.Function0 callback2 = AppConstants.stopCallback;
                if (callback2 != null) {
                    callback2.invoke();
                    return;
                }
                return;
            case 3:
                // Any Throwable from sending the pulse, Errors included, is swallowed, so a failed
                // pulse cannot escape this task.
                try {
                    DevicePulseService.instance.getClass();
                    DevicePulseService.sendDevicePulse();
                    return;
                } catch (Throwable unused3) {
                    return;
                }
            case 4:
                DevicePulseService.refreshPremiumActivity();
                return;
            case 5:
                DevicePulseService.reloadAccessRules();
                return;
            case 6:
                DevicePulseService.refreshAccessRules();
                return;
            case 7:
                Player player = SharedPlayerManager.player;
                // Playback state 2 is media3's STATE_BUFFERING. While buffering, the host is told
                // and another delayed check is scheduled with the current switch counter value.
                // With no player or any other state, the task ends without rescheduling. The
                // stored activity must implement PlayerHost.
                if (player != null && player.getPlaybackState() == 2) {
                    Activity activity = SharedPlayerManager.activity;
                    if (activity != null) {
                        ((PlayerHost) activity).onPlaybackState("buffering");
                    }
                    Object lock = SharedPlayerManager.playerLock;
                    SharedPlayerManager.scheduleDelayedRetry(SharedPlayerManager.switchCounter.get());
                    return;
                }
                return;
            default:
                // Any variant above 7 or below 0 lands here; as in case 7, the stored activity
                // must implement PlayerHost.
                Activity activity2 = SharedPlayerManager.activity;
                if (activity2 != null) {
                    ((PlayerHost) activity2).clearPlaybackStatus();
                    return;
                }
                return;
        }
    }
}
