/*
 * Margin layout params for drawer children. They add a gravity read from XML, plus mutable weight,
 * active and state fields that start at their Java defaults. Only the Context/AttributeSet
 * constructor sets drawerGravity. The copy and size constructors leave it at 0.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * 0 is Gravity.NO_GRAVITY, meaning no layout_gravity was given.
     */
    public int drawerGravity = 0;
    public float weight;
    public boolean active;
    public int state;

    /**
     * Copies only the size and margins. drawerGravity, weight, active and state are not copied,
     * even when the source is another DrawerLayoutParams.
     */
    public DrawerLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public DrawerLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public DrawerLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Gravity is read from index 0 of DrawerLayout's layout attrs (layout_gravity), defaulting
        // to 0. The TypedArray is recycled immediately after.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.layout_gravity});
        this.drawerGravity = obtainStyledAttributes.getInt(0, 0);
        obtainStyledAttributes.recycle();
    }

    /**
     * Width and height take pixel sizes or MATCH_PARENT/WRAP_CONTENT; gravity stays 0.
     */
    public DrawerLayoutParams(int i, int i2) {
        super(i, i2);
    }
}
