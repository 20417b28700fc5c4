/*
 * Immutable left, top, right and bottom insets, with value equality over all four sides and
 * conversion to the platform Insets. The of factory returns the shared NONE instance for all-zero
 * input. The public constructor can still create other zero instances, so equals, not identity, is
 * the reliable comparison.
 */
package app.core;

import android.graphics.Insets;

public final class InsetsCompat {
    public static final InsetsCompat NONE = new InsetsCompat(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public InsetsCompat(int left2, int top2, int right2, int bottom2) {
        this.left = left2;
        this.top = top2;
        this.right = right2;
        this.bottom = bottom2;
    }

    public static InsetsCompat of(int left2, int top2, int right2, int bottom2) {
        if (left2 == 0 && top2 == 0 && right2 == 0 && bottom2 == 0) {
            return NONE;
        }
        return new InsetsCompat(left2, top2, right2, bottom2);
    }

    /**
     * android.graphics.Insets.of exists only from API 29, so this conversion needs that level.
     */
    public final Insets toInsets() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check, rather than instanceof, matches what the final class allows.
        if (o == null || InsetsCompat.class != o.getClass()) {
            return false;
        }
        InsetsCompat insetsCompat = (InsetsCompat) o;
        if (this.bottom != insetsCompat.bottom || this.left != insetsCompat.left || this.right != insetsCompat.right || this.top != insetsCompat.top) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the sides in left, top, right, bottom order; e.g. (1, 2, 3, 4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    public final String toString() {
        return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
    }
}
