/*
 * Static wrappers around platform calls: notification channel creation, a storage constraint for a
 * job, starting foreground services, an audio performance mode and an autofill flag.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.view.View;

import com.pribenia.flix.M3UCacheService;

public abstract class NotificationHelper3 {
    public static NotificationChannel createM3uCacheChannel() {
        // Importance 2 is the platform's low level, so these channels post without sound; the
        // cache and index channels share one visible name.
        return new NotificationChannel("m3u_cache", "Atualização IPTV", 2);
    }

    public static NotificationChannel createM3uIndexChannel() {
        return new NotificationChannel("m3u_index", "Atualização IPTV", 2);
    }

    public static NotificationChannel createLiveRecordingChannel() {
        return new NotificationChannel("live_recording_channel", "Gravação ao vivo", 2);
    }

    /**
     * Arguments arrive as id, importance and name, and are reordered for the constructor.
     */
    public static NotificationChannel createChannel(String str, int i, String name) {
        return new NotificationChannel(str, name, i);
    }

    public static void noop() {
    }

    public static void describeChannel(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("Download e preparação do cache IPTV");
    }

    public static void requireStorageNotLow(JobInfo.Builder builder) {
        builder.setRequiresStorageNotLow(true);
    }

    public static void startForegroundCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void setLowLatencyMode(AudioTrack.Builder builder) {
        // Mode 1 asks for the low-latency performance mode.
        builder.setPerformanceMode(1);
    }

    public static void startLiveForeground(Context liveActivity, Intent intent) {
        liveActivity.startForegroundService(intent);
    }

    public static void startCacheForeground(M3UCacheService m3UCacheService, Intent intent) {
        m3UCacheService.startForegroundService(intent);
    }

    public static void disableAutofill(View nativeRetroSurfaceView) {
        // 2 marks the view as not important for autofill, so the system leaves it out.
        nativeRetroSurfaceView.setImportantForAutofill(2);
    }
}
