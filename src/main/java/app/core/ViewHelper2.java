package app.core;

import android.view.View;

/**
 * Holds the scrolling view of a dialog whose scroll indicators TaskRunnable4 (mode 0) refreshes
 * after the view is laid out.
 */
public class ViewHelper2 {
    public final View owner;

    public ViewHelper2(View owner) {
        this.owner = owner;
    }

    /**
     * Shows the top indicator only while the view can scroll up, and the bottom one only while it
     * can scroll down; a null indicator is skipped.
     */
    public static void updateViews(View scrollView, View upIndicator, View downIndicator) {
        if (upIndicator != null) {
            // canScrollVertically(-1) is true while content lies above. INVISIBLE rather than GONE
            // keeps the layout from shifting.
            upIndicator.setVisibility(scrollView.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (downIndicator != null) {
            // A direction of 1 checks for content below.
            downIndicator.setVisibility(scrollView.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
