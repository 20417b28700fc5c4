/*
 * Static int attribute IDs for card styling: background colour, corner radius, elevation, padding,
 * compat padding and style. The fields are mutable statics rather than constants.
 */
package app.core;

public abstract class CardViewAttrs {
    public static int cardBackgroundColor = 2130968672;
    public static int cardCornerRadius = 2130968673;
    public static int cardElevation = 2130968674;
    public static int cardMaxElevation = 2130968676;
    public static int cardPreventCornerOverlap = 2130968677;
    public static int cardUseCompatPadding = 2130968679;
    public static int cardViewStyle = 2130968680;
    public static int contentPadding = 2130968712;
    public static int contentPaddingBottom = 2130968713;
    public static int contentPaddingLeft = 2130968714;
    public static int contentPaddingRight = 2130968715;
    public static int contentPaddingTop = 2130968716;
}
