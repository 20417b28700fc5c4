/*
 * Abstract per-axis measuring helper for a layout. Subclasses report decorated sizes, padding and
 * edges of child views, and shift children along the axis. create builds an AxisOrientationHelper
 * for orientation 0 or 1, which are RecyclerView's HORIZONTAL and VERTICAL values, and rejects
 * anything else. getOffset measures the current end against cachedStart.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    /**
     * Either a BoundsHost or a RecyclerView.LayoutManager, depending on which constructor ran.
     */
    public final Object layoutManager;

    public abstract int getDecoratedEnd(View view);

    public abstract int getEndAfterPadding();

    public abstract int getDecoratedStart(View view);

    public abstract void offsetChildren(int i);

    public abstract int getStartAfterPadding();

    public abstract int getDecoratedMarginStart(View view);

    public abstract int getStartPadding();

    public abstract int getEndPadding();

    public abstract int getTotalSpace();

    public abstract int getDecoratedMeasurement(View view);

    /**
     * A BoundsState for the BoundsHost constructor, or a Rect for the LayoutManager one.
     */
    public final Object rect;
    /**
     * Integer.MIN_VALUE means no value is recorded. Only the LayoutManager constructor starts
     * there; the BoundsHost one starts at 0.
     */
    public int cachedStart;

    public OrientationHelper(BoundsHost host) {
        this.cachedStart = 0;
        this.rect = new BoundsState();
        this.layoutManager = host;
    }

    public OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.cachedStart = Integer.MIN_VALUE;
        this.rect = new Rect();
        this.layoutManager = layoutManager;
    }

    public static OrientationHelper create(RecyclerView.LayoutManager layoutManager, int i) {
        if (i == 0) {
            return new AxisOrientationHelper(layoutManager, 0);
        }
        if (i != 1) {
            throw new IllegalArgumentException("invalid orientation");
        }
        return new AxisOrientationHelper(layoutManager, 1);
    }

    public abstract int getDecoratedMarginEnd(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getMode();

    public abstract int getEnd();

    public int getOffset() {
        // The sentinel gives 0. Otherwise, e.g. getEnd() 1000 and cachedStart 900 give 100. After
        // the BoundsHost constructor this returns getEnd() until cachedStart changes.
        if (Integer.MIN_VALUE == cachedStart) {
            return 0;
        }
        return getEnd() - cachedStart;
    }
}
