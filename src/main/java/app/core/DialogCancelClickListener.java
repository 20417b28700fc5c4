/*
 * Click listener that dismisses the AlertDialog it was built with.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener {

    public final int kind;
    public final AlertDialog dialog;

    public DialogCancelClickListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        Dialog dialog = this.dialog;
        // All three branches call dismiss, so every kind value, including unknown ones, behaves
        // the same way.
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
