package app.core;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.pribenia.flix.VpnDialogController;

import java.util.LinkedHashMap;

/** A profile button of the DNS modal: marks the profile as chosen and connects with it. */
public final class CategoryMoveClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Button button;
    public final VpnDialogController controller;
    public final LinkedHashMap<DnsVpnProfile, Button> buttonMap;
    public final DnsVpnProfile profile;

    public CategoryMoveClickListener(Dialog dialog, Button button, VpnDialogController controller,
                                     LinkedHashMap<DnsVpnProfile, Button> buttonMap, DnsVpnProfile profile) {
        this.dialog = dialog;
        this.button = button;
        this.controller = controller;
        this.buttonMap = buttonMap;
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        // Every button in buttonMap is restyled for this profile before the connection starts. The
        // connection is made through the controller's activity.
        VpnDialogController.highlightSelectedDns(buttonMap, profile);
        DnsVpnController.connect(controller.activity, profile);
    }
}
