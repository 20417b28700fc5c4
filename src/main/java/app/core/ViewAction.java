/*
 * Runs one small view action posted as a Runnable: action 0 gives the view focus, and any other
 * value fades it to 64% opacity over 380 ms.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.NativeGameActivity;

public final class ViewAction implements Runnable {
    public final int action;
    public final View view;

    public ViewAction(View view, int i) {
        this.action = i;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                View view = this.view;
                int i = LiveActivity.staticMarker;
                view.requestFocus();
                return;
            default:
                View view2 = this.view;
                int i2 = NativeGameActivity.zeroValue;
                // The fade starts from the view's current alpha, so a view already at 0.64 shows
                // no visible change.
                view2.animate().alpha(0.64f).setDuration(380L).start();
                return;
        }
    }
}
