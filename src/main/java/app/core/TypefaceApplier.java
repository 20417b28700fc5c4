/*
 * Delivers a loaded font to a weakly held TextView. applyTypeface adjusts weight and italic on
 * newer platforms, stores the typeface in the shared FontHolder and applies it to the view.
 * postFailure instead queues a task with this applier on the main looper.
 */
package app.core;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TypefaceApplier {
    public final FontHolder fontHolder;
    public final int targetTextStyle;
    public final int styleFlags;
    public final WeakReference<TextView> textViewRef;

    public TypefaceApplier(FontHolder fontHolder, int i, int i2, WeakReference weakReference) {
        this.fontHolder = fontHolder;
        this.targetTextStyle = i;
        this.styleFlags = i2;
        this.textViewRef = weakReference;
    }

    public final void postFailure() {
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(23, this));
    }

    public final void applyTypeface(Typeface typeface) {
        int i;
        // On API 28+ with a target other than -1, the typeface is rebuilt with that value as its
        // weight and italic taken from bit 2 of styleFlags. Flags 3 has bit 2 set and turns
        // italic; flags 1 does not.
        if (Build.VERSION.SDK_INT >= 28 && (i = this.targetTextStyle) != -1) {
            boolean z = false;
            if ((this.styleFlags & 2) != 0) {
                z = true;
            }
            typeface = Typeface.create(typeface, i, z);
        }
        FontHolder fontHolder = this.fontHolder;
        // Nothing is stored or applied unless the holder is active; if the TextView was collected,
        // only the holder is updated.
        if (fontHolder.active) {
            fontHolder.typeface = typeface;
            TextView textView = this.textViewRef.get();
            if (textView != null) {
                // An attached view gets the change posted to its own message queue; a detached one
                // is set directly with the holder's text style.
                if (textView.isAttachedToWindow()) {
                    textView.post(new TypefaceTask(textView, typeface, fontHolder.textStyle, 1));
                } else {
                    textView.setTypeface(typeface, fontHolder.textStyle);
                }
            }
        }
    }
}
