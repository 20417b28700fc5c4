/*
 * Builds and shows the popup for a menu anchored to a view. getPopup creates the popup lazily on
 * first use: a cascading popup when the display's smaller side reaches appcompat's cascading-menu
 * minimum width, a standard one otherwise. It then copies the current anchor, callback, overlap
 * and gravity into it. Those settings are read only at creation, so later changes reach no cached
 * popup until dismiss clears it.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.ShowableListMenu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;


public class MenuPopupBase {
    public final PopupDismissListener dismissListener;
    public View anchorView;
    public final Context context;
    /**
     * 8388611 is Gravity.START, so the menu aligns with the anchor's start edge by default.
     */
    public int gravity = 8388611;
    public final int level;
    public final MenuBuilder menu;
    public boolean overlapAnchor;
    public final boolean isSubMenu;
    public PopupDismissListener onDismissListener;
    public ItemCallback presenterCallback;
    public MenuPopup popup;
    public MenuPopupBase(int i, Context context, View view, MenuBuilder dataResult, boolean z) {
        this.context = context;
        this.menu = dataResult;
        // The same listener, built from this object, is given to every popup created later.
        this.dismissListener = new PopupDismissListener(this);
        this.anchorView = view;
        this.isSubMenu = z;
        this.level = i;
    }

    /**
     * Clearing popup makes the next getPopup build a fresh popup with the current settings.
     * onDismissListener is notified after that, if it is set.
     */
    public void dismiss(){
        this.popup = null;
        PopupDismissListener listener = this.onDismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public final MenuPopup getPopup() {
        MenuPopup menuPopup;
        if (popup == null) {
            Context context2 = context;
            Display defaultDisplay = ((WindowManager) context2.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            // Compares pixels with pixels; e.g. a 1080x1920 display has smaller side 1080, checked
            // against the dimension resolved for the current density.
            if (Math.min(point.x, point.y) >= context2.getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_cascading_menus_min_smallest_width)) {
                menuPopup = new CascadingMenuPopup(context2, anchorView, level, isSubMenu);
            } else {
                menuPopup = new StandardMenuPopup(level, context2, anchorView, menu, isSubMenu);
            }
            menuPopup.addMenu(menu);
            menuPopup.setOnDismissListener(dismissListener);
            menuPopup.setAnchorView(anchorView);
            menuPopup.setCallback(presenterCallback);
            menuPopup.setOverlapAnchor(overlapAnchor);
            menuPopup.setGravity(gravity);
            popup = menuPopup;
            return menuPopup;
        }
        return popup;
    }

    /**
     * False until a popup has been created, and while the created popup is hidden.
     */
    public final boolean isShowing(){
		ShowableListMenu showable = this.popup;
		if (showable != null && showable.isShowing()) {
			return true;
		}
		return false;
	}

    public final void show(int x, int y, boolean showAtTouchPoint, boolean showTitle) {
		MenuPopup helper = getPopup();
		helper.setShowTitle(showTitle);
		if (showAtTouchPoint) {
			// When gravity resolves to Gravity.RIGHT for the anchor's layout direction, the offset
			// is reduced by the anchor width; e.g. x 300 with a 120 px anchor becomes 180.
			if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
				x -= this.anchorView.getWidth();
			}
			helper.setHorizontalOffset(x);
			helper.setVerticalOffset(y);
			// The epicenter is a 48 dp square centred on the touch point; at density 2.0
			// halfTouchSlop is 48, so touch (180, 50) gives bounds (132, 2, 228, 98).
			int halfTouchSlop = (int) ((context.getResources().getDisplayMetrics().density * 48.0f) / 2.0f);
			helper.epicenterBounds = new Rect(x - halfTouchSlop, y - halfTouchSlop, x + halfTouchSlop, y + halfTouchSlop);
		}
		helper.show();
	}
}
