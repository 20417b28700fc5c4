/*
 * Computes a pixel offset along one axis of a view. It starts from a base offset, may step past
 * padding, and may add a percentage of the anchor's size. The anchor is either the view itself or
 * a descendant found by id. A descendant's result is converted into the view's coordinates and
 * then made relative to the layout params' row or column margin. The vertical axis measures from
 * the top, and the horizontal axis from the left, or from the right in a right-to-left layout.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public abstract class AnchorPositioner {
    /**
     * Scratch rectangle shared by every call. Only the edge set just before the coordinate
     * conversion is read back, so calls must not overlap across threads.
     */
    public static final Rect tmpRect = new Rect();

    // Axis 0 is horizontal (mirrored for right-to-left layouts), any other value is vertical.
    public static int computeAnchoredPosition(View view, PlayerState playerState, int gravity) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast throws ClassCastException unless the view carries CustomLayoutParams.
        CustomLayoutParams customLayoutParams = (CustomLayoutParams) layoutParams;
        View targetView;
        // An index of 0, or an id with no match, anchors to the view itself.
        if (playerState.index == 0 || (targetView = view.findViewById(playerState.index)) == null) {
            targetView = view;
        }
        int offset = playerState.count;
        Rect rect = tmpRect;
        if (gravity != 0) {
            // With muted set, a volume of exactly 0 or exactly 100 also steps past the start or
            // end padding. Any other volume gets no padding adjustment.
            if (playerState.muted) {
                float volume = playerState.volume;
                if (volume == 0.0f) {
                    offset += targetView.getPaddingTop();
                } else if (volume == 100.0f) {
                    offset -= targetView.getPaddingBottom();
                }
            }
            if (playerState.volume != -1.0f) {
                // For the view itself the percentage applies to its height minus row and rowSpan,
                // while a descendant uses its full height. Example: height 300, row 20, rowSpan
                // 30, count 10 and volume 50 give 10 + 250 * 50 / 100 = 135. A volume of -1 skips
                // this step.
                offset += (int) (((targetView == view ? (targetView.getHeight() - customLayoutParams.row) - customLayoutParams.rowSpan : targetView.getHeight()) * playerState.volume) / 100.0f);
            }
            if (view != targetView) {
                rect.top = offset;
                ((ViewGroup) view).offsetDescendantRectToMyCoords(targetView, rect);
                offset = rect.top - customLayoutParams.row;
            }
        } else if (view.getLayoutDirection() == 1) {
            int width = targetView == view ? (targetView.getWidth() - customLayoutParams.column) - customLayoutParams.columnSpan : targetView.getWidth();
            // In right-to-left layouts the base offset is counted back from the right edge, and
            // padding and percentage are subtracted instead of added.
            offset = width - offset;
            if (playerState.muted) {
                float volume2 = playerState.volume;
                if (volume2 == 0.0f) {
                    offset -= targetView.getPaddingRight();
                } else if (volume2 == 100.0f) {
                    offset += targetView.getPaddingLeft();
                }
            }
            if (playerState.volume != -1.0f) {
                int width2 = targetView == view ? (targetView.getWidth() - customLayoutParams.column) - customLayoutParams.columnSpan : targetView.getWidth();
                offset -= (int) ((width2 * playerState.volume) / 100.0f);
            }
            if (view != targetView) {
                rect.right = offset;
                ((ViewGroup) view).offsetDescendantRectToMyCoords(targetView, rect);
                // columnSpan is added here, mirroring the subtraction of column in the
                // left-to-right branch.
                offset = rect.right + customLayoutParams.columnSpan;
            }
        } else {
            if (playerState.muted) {
                float volume3 = playerState.volume;
                if (volume3 == 0.0f) {
                    offset += targetView.getPaddingLeft();
                } else if (volume3 == 100.0f) {
                    offset -= targetView.getPaddingRight();
                }
            }
            if (playerState.volume != -1.0f) {
                offset += (int) (((targetView == view ? (targetView.getWidth() - customLayoutParams.column) - customLayoutParams.columnSpan : targetView.getWidth()) * playerState.volume) / 100.0f);
            }
            if (view != targetView) {
                rect.left = offset;
                ((ViewGroup) view).offsetDescendantRectToMyCoords(targetView, rect);
                offset = rect.left - customLayoutParams.column;
            }
        }
        return offset;
    }
}
