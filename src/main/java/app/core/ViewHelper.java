/*
 * Holds View facts computed once when the class loads: whether the device runs API 27 or later,
 * and a reflective handle to View's computeFitSystemWindows(Rect, Rect). It also offers a
 * layout-direction check.
 */
package app.core;

import androidx.core.view.ViewCompat;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

public abstract class ViewHelper {

    public static final Method computeFitSystemWindowsMethod;
    public static final boolean isApi27OrLater;

    static {
        boolean atLeast27 = Build.VERSION.SDK_INT >= 27;
        isApi27OrLater = atLeast27;

        Method method = null;
        try {
            // Looked up among View's declared methods and made accessible. If the lookup fails the
            // field stays null, so callers must check before invoking it.
            method = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
            if (!method.isAccessible())
                method.setAccessible(true);
        } catch (NoSuchMethodException ignored) {
        }
        computeFitSystemWindowsMethod = method;
    }

    public static boolean isRtl(View view) {
        // ViewCompat reports right-to-left layout as direction 1.
        return ViewCompat.getLayoutDirection(view) == 1;
    }

}
