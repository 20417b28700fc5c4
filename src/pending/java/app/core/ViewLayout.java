package app.core;

import android.view.ViewGroup;

public interface ViewLayout extends LayoutParent {

  /**
   * Contract only; each implementation decides how the given bounds are applied.
   */
  void layoutChildren(
      ViewGroup layoutParentView,
      int totalWidth,
      int totalHeight,
      int layoutLeft,
      int layoutTop,
      int layoutWidth,
      int[] revisedWidthAndHeight);
}
