/*
 * Integer attribute identifiers for fast scrolling, layout manager, list style, reverse layout,
 * span count and stack-from-end, kept as public static fields that other code reads by name.
 */
package app.core;

public abstract class AttrIds {
    public static int fastScrollEnabled = 2130968766;
    public static int fastScrollHorizontalThumbDrawable = 2130968767;
    public static int fastScrollHorizontalTrackDrawable = 2130968768;
    public static int fastScrollVerticalThumbDrawable = 2130968769;
    public static int fastScrollVerticalTrackDrawable = 2130968770;
    public static int layoutManager = 2130968880;
    public static int recyclerViewStyle = 2130968984;
    public static int reverseLayout = 2130968996;
    public static int spanCount = 2130969047;
    public static int stackFromEnd = 2130969053;
}
