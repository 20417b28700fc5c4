package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Holds the platform insets behind a WindowInsetsCompat and the root view's visible insets. Without
 * a display cutout there is none to report, and consuming it leaves the insets as they are.
 */
public class WindowInsetsBase {
    public final WindowInsetsCompat host;
    public final WindowInsets insets;
    // The root view's visible insets, recorded by applyToView.
    public Insets cutout;

    public WindowInsetsBase(WindowInsetsCompat host, WindowInsets insets) {
        this.host = host;
        this.insets = insets;
    }

    public WindowInsetsCompat consumeCutout() {
        return this.host;
    }

    public DisplayCutoutCompat getCutout() {
        return null;
    }

    // Records how far the window's visible frame stands in from the root view's bounds on screen.
    public void applyToView(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int[] origin = new int[2];
        rootView.getLocationOnScreen(origin);
        this.cutout = Insets.of(visible.left - origin[0], visible.top - origin[1], origin[0] + rootView.getWidth() - visible.right, origin[1] + rootView.getHeight() - visible.bottom);
    }
}
