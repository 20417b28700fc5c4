package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A drop-down list shown in a popup window below an anchor (appcompat ListPopupWindow's role, whose
 * window, handler and resize job are private there): PopupRunnable, PopupTouchListener,
 * MultiDataSetObserver 1 and ScrollListener 1 work on these members.
 */
public class PopupHost {
    public final PopupWindow popupWindow;
    /**
     * The handler uses the main looper, so the resize job runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Re-shows the popup when the list has more items than rows (PopupRunnable default mode). */
    public final Runnable resizePopupRunnable = new PopupRunnable(this, 1);
    public StatefulView dropDownList;
    public View anchorView;
    /**
     * It starts at Integer.MAX_VALUE, so by default there is no row limit.
     */
    public int maxExpandItems = Integer.MAX_VALUE;

    public PopupHost(Context context) {
        this.popupWindow = new PopupWindow(context);
    }

    /** Shows the list below the anchor, or updates the popup when it already shows. */
    public void show() {
        // A popup that is already showing is only updated. Its content and anchor are not set
        // again.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.update();
            return;
        }
        this.popupWindow.setContentView(this.dropDownList);
        this.popupWindow.showAsDropDown(this.anchorView);
    }

    public void dismiss() {
        // Dismiss first, then detach the list and drop any pending resize, so the job cannot
        // re-show a closed popup.
        this.popupWindow.dismiss();
        this.popupWindow.setContentView(null);
        this.dropDownList = null;
        this.handler.removeCallbacks(this.resizePopupRunnable);
    }
}
