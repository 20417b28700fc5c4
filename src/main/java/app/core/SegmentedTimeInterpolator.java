/*
 * Maps animation progress over count segments of int lengths: f is scaled by total and rounded,
 * whole segments are subtracted in order, and the result is the segment index over count plus the
 * remainder over total.
 */
package app.core;

import android.animation.TimeInterpolator;

public final class SegmentedTimeInterpolator implements TimeInterpolator {
    public int[] segments;
    public int count;
    public int total;

    @Override
    public final float getInterpolation(float f) {
        int position = (int) (f * (float) this.total + 0.5f);
        int n = this.count;
        int[] arr = this.segments;
        int n2 = 0;
        int n3;
        while (n2 < n) {
            n3 = arr[n2];
            if (position < n3) break;
            position -= n3;
            ++n2;
        }
        return (float) n2 / (float) n + (n2 < n ? (float) position / (float) this.total : 0.0f);
    }
}
