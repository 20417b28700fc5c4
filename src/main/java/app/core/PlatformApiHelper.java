/*
 * Static wrappers around single platform calls for audio devices, Bluetooth permission checks,
 * AudioTrack building, idle-time alarms, MediaDrm listeners and view foregrounds, each forwarding
 * its arguments unchanged.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaDrm;
import android.view.View;

import com.pribenia.flix.KidsContentActivity;

public abstract class PlatformApiHelper {
    public static AudioDeviceInfo[] getAudioDevices(AudioManager audioManager) {
        // 2 is AudioManager.GET_DEVICES_OUTPUTS, so only output devices are listed.
        return audioManager.getDevices(2);
    }

    public static int checkBluetoothScanPermission(KidsContentActivity activity) {
        // Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        return activity.checkSelfPermission("android.permission.BLUETOOTH_SCAN");
    }

    public static int checkBluetoothConnectPermission(KidsContentActivity activity) {
        return activity.checkSelfPermission("android.permission.BLUETOOTH_CONNECT");
    }

    public static AudioTrack.Builder newAudioTrackBuilder() {
        return new AudioTrack.Builder();
    }

    public static AudioTrack.Builder setTransferModeStream(AudioTrack.Builder builder) {
        return builder.setTransferMode(AudioTrack.MODE_STREAM);
    }

    public static void scheduleAlarmWhileIdle(AlarmManager alarmManager, long j, PendingIntent pendingIntent) {
        // With RTC_WAKEUP, j is wall-clock time in milliseconds since the epoch, and the alarm may
        // fire while the device is idle.
        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, j, pendingIntent);
    }

    public static void setExpirationListener(MediaDrm mediaDrm, MediaDrm.OnExpirationUpdateListener onExpirationUpdateListener) {
        mediaDrm.setOnExpirationUpdateListener(onExpirationUpdateListener, null);
    }

    public static void setKeyStatusListener(MediaDrm mediaDrm, MediaDrm.OnKeyStatusChangeListener onKeyStatusChangeListener) {
        mediaDrm.setOnKeyStatusChangeListener(onKeyStatusChangeListener, null);
    }

    public static void clearForeground(View view) {
        // Passing null removes any foreground drawable.
        view.setForeground(null);
    }
}
