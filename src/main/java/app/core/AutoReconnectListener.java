package app.core;

import android.widget.Button;
import android.widget.CompoundButton;

import com.pribenia.flix.VpnDialogController;

import java.util.LinkedHashMap;

/** The modal's auto-reconnect switch: stores its state as the auto_reconnect preference. */
public final class AutoReconnectListener implements CompoundButton.OnCheckedChangeListener {
    public final VpnDialogController controller;
    public final LinkedHashMap<DnsVpnProfile, Button> buttonMap;

    public AutoReconnectListener(VpnDialogController controller, LinkedHashMap<DnsVpnProfile, Button> buttonMap) {
        this.controller = controller;
        this.buttonMap = buttonMap;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // apply() stores the value in memory at once and writes to disk asynchronously, so
        // toggling never blocks the UI thread.
        DnsVpnPrefs.prefs(controller.activity).edit().putBoolean("auto_reconnect", isChecked).apply();
    }
}
