package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.pribenia.flix.VpnDialogController;

import java.util.LinkedHashMap;

/** When the DNS modal shows, focus goes to the chosen profile's button, or to the default one. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Dialog dialog;
    public final Button defaultButton;
    public final VpnDialogController controller;
    public final LinkedHashMap<DnsVpnProfile, Button> buttonMap;
    public final DnsVpnProfile selected;

    public DialogShowListener(Dialog dialog, Button defaultButton, VpnDialogController controller,
                              LinkedHashMap<DnsVpnProfile, Button> buttonMap, DnsVpnProfile selected) {
        this.dialog = dialog;
        this.defaultButton = defaultButton;
        this.controller = controller;
        this.buttonMap = buttonMap;
        this.selected = selected;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button button = buttonMap.get(selected);
        if (button == null) {
            button = defaultButton;
        }
        button.requestFocus();
    }
}
