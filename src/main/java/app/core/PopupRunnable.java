/*
 * Runnable for a PopupHost, picked by mode. Mode 0 hides the drop-down list's selection and asks
 * for a new layout. Any other mode shows the popup again when the list has more items than visible
 * children. Both paths return quietly when there is no drop-down list.
 */
package app.core;

import android.view.View;


public final class PopupRunnable implements Runnable {
    public final int mode;
    public final PopupHost popup;

    public PopupRunnable(PopupHost popup, int mode) {
        this.mode = mode;
        this.popup = popup;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                StatefulView statefulView = popup.dropDownList;
                if (statefulView != null) {
                    statefulView.setListSelectionHidden(true);
                    statefulView.requestLayout();
                    return;
                }
                return;
            default:
                View view = popup.dropDownList;
                if (view != null) {
                    // Shows again only while the list is attached, some items are off screen and
                    // the visible children number at most maxExpandItems. Input method mode 2 is
                    // PopupWindow.INPUT_METHOD_NOT_NEEDED.
                    if (view.isAttachedToWindow() && popup.dropDownList.getCount() > popup.dropDownList.getChildCount() && popup.dropDownList.getChildCount() <= popup.maxExpandItems) {
                        popup.popupWindow.setInputMethodMode(2);
                        popup.show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
