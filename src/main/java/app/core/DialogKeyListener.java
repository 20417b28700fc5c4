/*
 * Back-key handler for dialogs whose behaviour is chosen by kind. Kind 0 casts target to Dialog
 * and dismisses it on the back key's down event; every other kind casts target to DialogState and
 * acts on the up event, so a wrong target type throws ClassCastException.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final Object target;

    public DialogKeyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0: {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    ((Dialog) target).dismiss();
                    handled = true;
                }
                return handled;
            }
            default: {
                boolean consumed = false;

                // Acts only when the state is cancelable; the press is then consumed even if
                // onBack is null, while a non-cancelable state returns false and lets the back key
                // pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    DialogState dialogState = (DialogState) target;
                    if (dialogState.cancelable) {
                        kotlin.jvm.functions.Function0 callback = dialogState.onBack;
                        if (callback != null) {
                            callback.invoke();
                        }
                        consumed = true;
                    }
                }

                return consumed;
            }
        }
    }
}
