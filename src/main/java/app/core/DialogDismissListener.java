package app.core;

import android.content.DialogInterface;

import com.pribenia.flix.VpnDialogController;

/** On dismiss of the DNS modal (mode 2) the controller removes its observers and references. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final VpnDialogController controller;

    public DialogDismissListener(int mode, VpnDialogController controller) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        controller.dispose();
    }
}
