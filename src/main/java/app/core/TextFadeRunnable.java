/*
 * Fades a text view out and then removes it from the game activity's root view. The order of the
 * constructor arguments picks the step. Text view first builds the fade step, which animates alpha
 * to 0 over 180 ms. When the animation ends it runs a new instance built activity first, which is
 * the removal step.
 */
package app.core;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pribenia.flix.NativeGameActivity;
import kotlin.jvm.internal.Intrinsics;

public final class TextFadeRunnable implements Runnable {
    public final int mode;
    public final NativeGameActivity activity;
    public final TextView textView;

    /**
     * Activity-first argument order builds the removal step, mode 1.
     */
    public TextFadeRunnable(NativeGameActivity nativeGameActivity, TextView textView) {
        this.mode = 1;
        this.activity = nativeGameActivity;
        this.textView = textView;
    }

    /**
     * TextView-first argument order builds the fade step, mode 0.
     */
    public TextFadeRunnable(TextView textView, NativeGameActivity nativeGameActivity) {
        this.mode = 0;
        this.textView = textView;
        this.activity = nativeGameActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextView textView = this.textView;
        NativeGameActivity nativeGameActivity = this.activity;
        switch (this.mode) {
            case 0:
                textView.animate().alpha(0.0f).setDuration(180L).withEndAction(new TextFadeRunnable(nativeGameActivity, textView)).start();
                return;
            default:
                try {
                    ViewGroup viewGroup = nativeGameActivity.root;
                    // Removal failures, including an unset root, are caught, so the animation's
                    // end action never throws.
                    if (viewGroup != null) {
                        viewGroup.removeView(textView);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
