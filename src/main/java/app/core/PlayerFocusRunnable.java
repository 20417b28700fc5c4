/*
 * Task for the TV player activity that either moves focus into the overlay or dismisses it,
 * depending on the mode fixed at construction. Mode 0 focuses the first overlay TextView that is
 * both shown and enabled, falling back to the container. Any other mode acts only while the
 * activity's mosaicActive flag is set. Then, when neither an overlay view nor the container holds
 * focus, the container fades out; otherwise showInfoBar(false) is called on the activity.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribenia.flix.PlayerActivityTv;

import java.util.Collection;
import java.util.Iterator;

public final class PlayerFocusRunnable implements Runnable {

    public final int mode;
    public final PlayerActivityTv activity;
    public final LinearLayout container;

    public PlayerFocusRunnable(PlayerActivityTv playerActivityTv, LinearLayout linearLayout, int mode) {
        this.mode = mode;
        this.activity = playerActivityTv;
        this.container = linearLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Foca o primeiro item visível e habilitado; senão, o próprio container.
                Iterator it = this.activity.overlayViews.iterator();
                // Stays null when no overlay view qualifies, which sends focus to the container.
                TextView firstVisible = null;
                while (it.hasNext()) {
                    TextView textView = (TextView) it.next();
                    if (textView.isShown() && textView.isEnabled()) {
                        firstVisible = textView;
                        break;
                    }
                }
                View view = firstVisible == null ? this.container : firstVisible;
                // Any exception from requestFocus is swallowed, so the task ends quietly either
                // way.
                try {
                    view.requestFocus();
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                // With mosaicActive false, this mode does nothing.
                if (this.activity.mosaicActive) {
                    Collection collection = this.activity.overlayViews;
                    boolean anyFocused = false;
                    Iterator it2 = collection.iterator();
                    while (it2.hasNext()) {
                        if (((TextView) it2.next()).hasFocus()) {
                            anyFocused = true;
                            break;
                        }
                    }
                    if (!anyFocused) {
                        View containerView = this.container;
                        if (!containerView.hasFocus()) {
                            // Nada focado: esconde o container com fade.
                            try {
                                // Fades alpha to 0 over 180 ms; at the end it runs a TaskRunnable
                                // built with code 19 and the container.
                                containerView.animate().alpha(0.0f).setDuration(180L).withEndAction(new TaskRunnable(19, containerView)).start();
                            } catch (Exception unused2) {
                                // If starting the animation throws, the container is hidden at
                                // once with View.GONE (8) instead.
                                containerView.setVisibility(8);
                            }
                            return;
                        }
                    }
                    // Reached when some overlay view or the container holds focus.
                    this.activity.showInfoBar(false);
                }
                return;
        }
    }
}
