/*
 * Selection listener for KidsContentActivity whose behavior depends on mode. Mode 0 applies a
 * selection at once, or parks it in pendingSelection while selectionLocked is set. Every other
 * mode debounces selections through the activity's selectionHandler, so a KidsTask runs 35 ms
 * after the last change.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.pribenia.flix.KidsContentActivity;

public final class KidsItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final KidsContentActivity activity;

    public KidsItemSelectedListener(KidsContentActivity kidsContentActivity, int i) {
        this.mode = i;
        this.activity = kidsContentActivity;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0: {
                KidsContentActivity kidsActivity = this.activity;
                // While locked, only the latest position is kept, replacing any earlier pending
                // one; this listener never applies it later.
                if (kidsActivity.selectionLocked) {
                    kidsActivity.pendingSelection = i;
                } else {
                    KidsContentActivity.applySelection(kidsActivity, i);
                }
                return;
            }
            default: {
                KidsContentActivity kidsActivity = this.activity;
                // The null token removes every callback and message on selectionHandler, which
                // cancels the previous pending task. Scrolling quickly over items 3, 4 and 5
                // therefore runs only the task for 5. It also drops any other posts on that
                // handler.
                kidsActivity.selectionHandler.removeCallbacksAndMessages(null);
                kidsActivity.selectionHandler.postDelayed(new KidsTask(kidsActivity, i, 1), 35L);
                return;
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.mode) {
            case 0: {
                KidsContentActivity kidsActivity = this.activity;
                if (kidsActivity.selectionLocked) {
                    // -1 stands for no selection and is stored or applied the same way as a
                    // position.
                    kidsActivity.pendingSelection = -1;
                } else {
                    KidsContentActivity.applySelection(kidsActivity, -1);
                }
                return;
            }
            // Modes other than 0 ignore a cleared selection.
            default:
                return;
        }
    }
}
