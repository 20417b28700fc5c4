/*
 * Exposes the overlap-anchor and window-layout-type getters and setters of a PopupWindow as static
 * calls with no added logic. Those PopupWindow methods need API 23.
 */
package app.core;

import android.widget.PopupWindow;

public abstract class PopupWindowHelper {
    public static boolean getOverlapAnchor(PopupWindow popupWindow) {
        return popupWindow.getOverlapAnchor();
    }

    public static int getWindowLayoutType(PopupWindow popupWindow) {
        return popupWindow.getWindowLayoutType();
    }

    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
        popupWindow.setOverlapAnchor(overlapAnchor);
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        popupWindow.setWindowLayoutType(layoutType);
    }
}
