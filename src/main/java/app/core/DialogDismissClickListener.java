package app.core;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog on click (the DNS modal's close icon passes mode 5). */
public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int mode;

    public DialogDismissClickListener(Dialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
