/*
 * Each static getter ignores its OverlaySettings argument and returns a constant: 1 for both scale
 * factors, 0 for rotation, and the DEFAULT_ anchor and scale pairs from OverlaySettings.
 */
package app.core;

import android.util.Pair;

import androidx.media3.common.OverlaySettings;

/** Utility class to get default {@link OverlaySettings} values. */
public abstract class OverlayDefaults {

  /**
   * The parameter is never read, so any argument, null included, gives the same value.
   */
  public static float getOverlayScale(OverlaySettings settings) {
    return 1.0F;
  }

  public static Pair<Float, Float> getBackgroundFrameAnchor(OverlaySettings settings) {
    return OverlaySettings.DEFAULT_BACKGROUND_FRAME_ANCHOR;
  }

  public static float getBackgroundScale(OverlaySettings settings) {
    return 1.0F;
  }

  public static Pair<Float, Float> getOverlayFrameAnchor(OverlaySettings settings) {
    return OverlaySettings.DEFAULT_OVERLAY_FRAME_ANCHOR;
  }

  public static float getOverlayRotation(OverlaySettings settings) {
    return 0.0F;
  }

  public static Pair<Float, Float> getScale(OverlaySettings settings) {
    return OverlaySettings.DEFAULT_SCALE;
  }
}
