package app.core;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Base class of several callbacks (R8-merged), with the static view and index helpers callers use. */
public abstract class FutureHelper {
    /** Clips the view to a rounded rectangle with the given corner radius in dp. */
    public static void roundCorners(View view, int radiusDp) {
        // Converted to pixels once, when the provider is set, so a later density change is not
        // picked up.
        final float radius = radiusDp * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View target, Outline outline) {
                // The size is read at each outline query, so the rounding follows resizes.
                outline.setRoundRect(0, 0, target.getWidth(), target.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    public static void clipRounded(View view, int radiusDp) {
        roundCorners(view, radiusDp);
    }

    /** The value of a hex digit, -1 when c is none. */
    public static int hexDigit(char c) {
        // Character.digit accepts both cases, so 'F' and 'f' both give 15.
        return Character.digit(c, 16);
    }

    /** Kotlin's AbstractList.checkPositionIndex: 0 <= index <= size. */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            // index equal to size is allowed, as an insertion point at the end.
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }
}
