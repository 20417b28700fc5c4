/*
 * Adds one layoutChildren method, taking a parent view, total and layout bounds and an int array,
 * to the NestedScrollingParent2 callbacks.
 */
package app.core;

import android.view.ViewGroup;

import androidx.core.view.NestedScrollingParent2;

public interface ViewLayout extends NestedScrollingParent2 {

  void layoutChildren(
      ViewGroup layoutParentView,
      int totalWidth,
      int totalHeight,
      int layoutLeft,
      int layoutTop,
      int layoutWidth,
      int[] revisedWidthAndHeight);
}
