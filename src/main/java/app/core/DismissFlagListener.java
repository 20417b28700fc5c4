/*
 * Clears one of two flags on the home activity when a dialog closes, then resumes the activity's
 * hand-over step. Kinds 0 and 1 clear modalShowing, and any other kind clears updateChecked.
 */
package app.core;

import android.content.DialogInterface;

import com.pribenia.flix.HomeActivity;

public final class DismissFlagListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final HomeActivity activity;

    public DismissFlagListener(HomeActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }


    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                activity.modalShowing = false;
                break;
            case 1:
                activity.modalShowing = false;
                break;
            default:
                activity.updateChecked = false;
                break;
        }
        // Runs for every kind after the flag is cleared, so the hand-over step sees the updated
        // state.
        activity.continueHandOver();
    }
}
