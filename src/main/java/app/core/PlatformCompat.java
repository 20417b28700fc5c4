/*
 * Groups static one-call wrappers around AudioTrack, StaticLayout.Builder, PlaybackParams, Button
 * and AlarmManager methods.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.media.AudioDeviceInfo;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.widget.Button;

import java.nio.ByteBuffer;

public abstract class PlatformCompat {
   public static int writeBuffer(AudioTrack audioTrack, ByteBuffer byteBuffer, int size, long timestamp) {
      // Mode 1 is AudioTrack.WRITE_NON_BLOCKING, so the call can return after writing fewer than
      // size bytes. The result is the number of bytes written or a negative error code.
      return audioTrack.write(byteBuffer, size, 1, timestamp);
   }

   public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
      builder.setTextDirection(textDirectionHeuristic);
   }

   public static PlaybackParams createPlaybackParams() {
      return new PlaybackParams();
   }

   public static PlaybackParams setFallbackMode(PlaybackParams params) {
      // 2 is PlaybackParams.AUDIO_FALLBACK_MODE_FAIL, so unsupported speed or pitch settings make
      // playback fail rather than mute.
      return params.setAudioFallbackMode(2);
   }

   public static void removeForeground(Button button) {
      button.setForeground(null);
   }

   public static void setExactAlarm(AlarmManager alarmManager, long triggerAtMillis, PendingIntent pendingIntent) {
      // Type 0 is AlarmManager.RTC_WAKEUP: triggerAtMillis is wall-clock time, and the alarm may
      // fire even while the device is idle.
      alarmManager.setExactAndAllowWhileIdle(0, triggerAtMillis, pendingIntent);
   }

   public static void setPreferredDevice(AudioTrack audioTrack, AudioDeviceInfo audioDeviceInfo) {
      audioTrack.setPreferredDevice(audioDeviceInfo);
   }
}
