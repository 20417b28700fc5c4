package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The horizontal (0) and vertical (1) OrientationHelper that OrientationHelper.create returns: each
 * measure is the one of recyclerview's own helper for the same layout manager and orientation.
 * getDecoratedMarginStart/End are its transformed start/end with decoration, getStartPadding its
 * start after padding.
 */
public final class AxisOrientationHelper extends OrientationHelper {
    /**
     * Built once with the layout manager and orientation, so a different orientation needs a new
     * helper.
     */
    public final androidx.recyclerview.widget.OrientationHelper axis;

    public AxisOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        super(layoutManager);
        // orientation must be 0 (HORIZONTAL) or 1 (VERTICAL). Any other value makes
        // createOrientationHelper throw IllegalArgumentException.
        this.axis = androidx.recyclerview.widget.OrientationHelper.createOrientationHelper(layoutManager, orientation);
    }

    @Override
    public int getDecoratedEnd(View view) {
        return axis.getDecoratedEnd(view);
    }

    @Override
    public int getEndAfterPadding() {
        return axis.getEndAfterPadding();
    }

    @Override
    public int getDecoratedStart(View view) {
        return axis.getDecoratedStart(view);
    }

    @Override
    public void offsetChildren(int i) {
        axis.offsetChildren(i);
    }

    @Override
    public int getStartAfterPadding() {
        return axis.getStartAfterPadding();
    }

    @Override
    public int getDecoratedMarginStart(View view) {
        // The transformed start includes decorations and view transforms such as translation,
        // unlike getDecoratedStart.
        return axis.getTransformedStartWithDecoration(view);
    }

    @Override
    public int getStartPadding() {
        // The start edge lies at 0, so the start after padding equals the start padding width.
        return axis.getStartAfterPadding();
    }

    @Override
    public int getEndPadding() {
        return axis.getEndPadding();
    }

    @Override
    public int getTotalSpace() {
        return axis.getTotalSpace();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        return axis.getDecoratedMeasurement(view);
    }

    @Override
    public int getDecoratedMarginEnd(View view) {
        return axis.getTransformedEndWithDecoration(view);
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        return axis.getDecoratedMeasurementInOther(view);
    }

    @Override
    public int getMode() {
        return axis.getMode();
    }

    @Override
    public int getEnd() {
        return axis.getEnd();
    }
}
