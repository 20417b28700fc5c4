/*
 * Builds media3 position suppliers. A supplier either returns a fixed position or advances from a
 * start time by elapsed real time multiplied by playback speed.
 */
package app.core;

import android.os.SystemClock;

import androidx.media3.common.SimpleBasePlayer;

/** Suppliers for the player position that can be re-used. */
public abstract class PlayerPositions {

  static {
    SimpleBasePlayer.PositionSupplier zero = SimpleBasePlayer.PositionSupplier.ZERO;
  }

  public static SimpleBasePlayer.PositionSupplier createFixedPosition(long positionMs) {
    return SimpleBasePlayer.PositionSupplier.getConstant(positionMs);
  }

  public static SimpleBasePlayer.PositionSupplier createExtrapolatingPosition(
      long positionMs, float playbackSpeed) {
    long startTimeMs = SystemClock.elapsedRealtime();
    // startTimeMs is captured once, at creation. For example, 1000 ms at speed 2.0, read 500 ms
    // later, gives 1000 + 1000 = 2000. The cast truncates any fraction.
    return () ->
        positionMs + (long) ((SystemClock.elapsedRealtime() - startTimeMs) * playbackSpeed);
  }

  public static long identityPosition(long positionMs) {
    return positionMs;
  }
}
