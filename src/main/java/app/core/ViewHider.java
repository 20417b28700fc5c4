/*
 * Hides a FrameLayout when run, setting it to GONE (visibility 8) and fully transparent. Mode 0
 * swallows any exception from those calls, and every other mode lets it propagate. Each branch
 * first reads a static sequence field of a different activity class.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;

import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.PlayerActivityTv;

public final class ViewHider implements Runnable {
    public final int mode;
    public final FrameLayout view;

    public ViewHider(FrameLayout frameLayout, int i) {
        this.mode = i;
        this.view = frameLayout;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.mode) {
            case 0:
                int i = LiveActivity.defaultSeq;
                try {
                    view.setVisibility(8);
                    view.setAlpha(0.0f);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                int i2 = PlayerActivityTv.defaultSeq;
                view.setVisibility(8);
                view.setAlpha(0.0f);
                return;
        }
    }
}
