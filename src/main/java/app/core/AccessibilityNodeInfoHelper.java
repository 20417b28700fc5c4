/*
 * Exposes AccessibilityNodeInfo accessors as static methods that take the node as their first
 * argument and forward to the matching platform call. No state is kept; each method reads or
 * writes only the node passed in. The duration pair converts between the platform's Duration and
 * plain milliseconds, so callers only handle long values.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;

public abstract class AccessibilityNodeInfoHelper {

  public static void getBoundsInWindow(AccessibilityNodeInfo info, Rect outBounds) {
    // Fills the caller's outBounds in place rather than returning a new Rect.
    info.getBoundsInWindow(outBounds);
  }

  public static void setBoundsInWindow(AccessibilityNodeInfo info, Rect outBounds) {
    info.setBoundsInWindow(outBounds);
  }

  public static long getMinDurationBetweenContentChanges(AccessibilityNodeInfo info) {
    // Duration.toMillis drops sub-millisecond parts, so a duration of 1,500 microseconds comes
    // back as 1.
    return info.getMinDurationBetweenContentChanges().toMillis();
  }

  public static void setMinDurationBetweenContentChanges(
      AccessibilityNodeInfo info, long minDurationMillis) {
    // Does the reverse of the getter: 250 is stored on the node as a Duration of 250 ms.
    info.setMinDurationBetweenContentChanges(Duration.ofMillis(minDurationMillis));
  }

  public static void setQueryFromAppProcessEnabled(
      AccessibilityNodeInfo info, View descendant, boolean enabled) {
    info.setQueryFromAppProcessEnabled(descendant, enabled);
  }

  public static void setAccessibilityDataSensitive(AccessibilityNodeInfo info, boolean sensitive) {
    info.setAccessibilityDataSensitive(sensitive);
  }

  public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo info) {
    return info.isAccessibilityDataSensitive();
  }

  public static boolean hasRequestInitialAccessibilityFocus(AccessibilityNodeInfo info) {
    return info.hasRequestInitialAccessibilityFocus();
  }

  public static void setRequestInitialAccessibilityFocus(
      AccessibilityNodeInfo info, boolean focused) {
    info.setRequestInitialAccessibilityFocus(focused);
  }

  public static CharSequence getContainerTitle(AccessibilityNodeInfo info) {
    return info.getContainerTitle();
  }

  public static void setContainerTitle(AccessibilityNodeInfo info, CharSequence title) {
    info.setContainerTitle(title);
  }

  /**
   * @see AccessibilityNodeInfo.AccessibilityAction#ACTION_SCROLL_IN_DIRECTION
   */
  public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
    return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
  }
}
