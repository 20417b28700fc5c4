/*
 * Drives the DNS VPN dialog and keeps its UI in step with DnsVpnController through status
 * listeners. resumeAutoReconnect registers a long-lived activity observer and may start a
 * connection. showVpnModal builds the full-screen dialog and wires the profile buttons, the
 * auto-reconnect switch and the close icon. It also registers a second observer for the dialog's
 * status line. dispose removes both observers, then dismisses and forgets the dialog. Status text
 * and animation each map the three status ordinals to their own values.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

import app.core.AutoReconnectListener;
import app.core.CategoryMoveClickListener;
import app.core.DnsVpnPrefs;
import app.core.DialogDismissClickListener;
import app.core.DialogDismissListener;
import app.core.DialogShowListener;
import app.core.DnsVpnController;
import app.core.DnsVpnProfile;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Controller de UI do modal DNS VPN.
 */
public final class VpnDialogController {

    public final Activity activity;
    /**
     * Created once, so the instance resumeAutoReconnect adds is the same one dispose removes.
     */
    public final Function1<Object, Object> activityObserver;

    /**
     * Set by showVpnModal just before showing and cleared by dispose.
     */
    public Dialog dialog;
    /**
     * animateStatus does nothing while this is null; dispose resets it to null.
     */
    public View dialogView;
    /**
     * Observer for the open dialog's status view, kept so dispose can remove it.
     */
    public Function1<Object, Object> modalObserver;

    public VpnDialogController(Activity activity) {
        this.activity = activity;
        this.activityObserver = new HomeVpnUiDelegateActivityObserver(this);
    }

    public static final void updateStatusView(final TextView txtStatus, final VpnDialogController controller, final DnsVpnController.Status status) {
        String text;
        // Ordinal 0 yields empty text and hides the view, 1 shows a connecting message, and 2
        // shows the active message. Any other ordinal throws NoWhenBranchMatchedException.
        switch (status.ordinal()) {
            case 0:
                text = "";
                break;
            case 1:
                text = "Conectando...";
                break;
            case 2:
                text = "✓ DNS ativa";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        if (StringsKt.isBlank(text)) {
            txtStatus.setVisibility(View.GONE);
        } else {
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setText(text);
        }
        controller.animateStatus(status);
    }

    public static final void highlightSelectedDns(final LinkedHashMap<DnsVpnProfile, Button> map, final DnsVpnProfile selected) {
        for (final Map.Entry<DnsVpnProfile, Button> entry : map.entrySet()) {
            final DnsVpnProfile key = entry.getKey();
            final Button value = entry.getValue();
            // Profiles match by name ignoring case, not by identity. Matching buttons are
            // selected, activated and fully opaque; the others drop to 0.78 alpha. selected must
            // be non-null.
            final boolean equalsIgnoreCase = key.name.equalsIgnoreCase(selected.name);
            value.setSelected(equalsIgnoreCase);
            value.setActivated(equalsIgnoreCase);
            value.setAlpha(equalsIgnoreCase ? 1.0f : 0.78f);
        }
    }

    /** Registra o observer da Activity e reconecta a VPN se configurado. */
    public final void resumeAutoReconnect() {
        // The observer is registered before the early returns, so it is added even when no
        // reconnect happens.
        DnsVpnController.addListener(activityObserver);

        final Activity requestedActivity = activity;
        final SharedPreferences prefs = DnsVpnPrefs.prefs(requestedActivity);
        // Reconnecting needs both vpn_enabled and auto_reconnect, each false when absent, plus no
        // live or pending connection.
        if (!prefs.getBoolean("vpn_enabled", false)) {
            return;
        }
        if (!DnsVpnPrefs.prefs(requestedActivity).getBoolean("auto_reconnect", false)) {
            return;
        }
        if (DnsVpnController.isConnected()) {
            return;
        }
        final DnsVpnController.Status status = DnsVpnController.status();
        // Skipping CONNECTING avoids a second connect while one is in progress.
        if (status == DnsVpnController.Status.CONNECTING) {
            return;
        }
        final DnsVpnProfile selectedProfile = DnsVpnPrefs.selectedProfile(requestedActivity);
        DnsVpnController.connect(requestedActivity, selectedProfile);
    }

    public final void dispose() {
        final CopyOnWriteArraySet listeners = DnsVpnController.listeners;
        listeners.remove(activityObserver);
        // modalObserver is null unless showVpnModal ran since the last dispose.
        if (modalObserver != null) {
            listeners.remove(modalObserver);
        }
        modalObserver = null;
        try {
            // Any exception from dismiss is swallowed, so the references below are still cleared.
            if (dialog != null) dialog.dismiss();
        } catch (Exception ignored) {
        }
        dialog = null;
        dialogView = null;
    }

    public final void showVpnModal() {
        // Full-screen theme with no title bar; the window below is also made transparent, full
        // size and kept awake while shown.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_dns_vpn);
        dialog.setCancelable(true);

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        final Switch switchAutoReconnect = dialog.findViewById(R.id.switchDnsVpnAutoReconnect);
        final Button btnDefault = dialog.findViewById(R.id.btnDnsVpnDefault);
        final Button btnCloudflare = dialog.findViewById(R.id.btnDnsVpnCloudflare);
        final Button btnOpenDns = dialog.findViewById(R.id.btnDnsVpnOpenDns);
        final ImageButton closeIcon = dialog.findViewById(R.id.btnDnsVpnCloseIcon);
        final TextView txtStatus = dialog.findViewById(R.id.txtDnsVpnStatus);

        final Activity outerActivity = activity;
        final DnsVpnProfile defaultProfile = DnsVpnPrefs.selectedProfile(outerActivity);
        // The switch starts from the stored auto_reconnect value, false when unset.
        switchAutoReconnect.setChecked(DnsVpnPrefs.prefs(outerActivity).getBoolean("auto_reconnect", false));

        // A linked map keeps the three profiles in insertion order, so listener wiring and
        // highlight passes visit the buttons in the same order every time.
        final LinkedHashMap<DnsVpnProfile, Button> buttonMap = MapsKt.linkedMapOf(new Pair<>(DnsVpnProfile.DEFAULT, btnDefault), new Pair<>(DnsVpnProfile.CLOUDFLARE, btnCloudflare), new Pair<>(DnsVpnProfile.OPEN_DNS, btnOpenDns));

        switchAutoReconnect.setOnCheckedChangeListener(new AutoReconnectListener(this, buttonMap));

        for (final Map.Entry<DnsVpnProfile, Button> entry : buttonMap.entrySet()) {
            final DnsVpnProfile profile = entry.getKey();
            final Button profileButton = entry.getValue();
            // Each profile button gets its own listener carrying the dialog, the button, this
            // controller, the full map and its profile.
            profileButton.setOnClickListener(new CategoryMoveClickListener(dialog, profileButton, this, buttonMap, profile));
        }

        closeIcon.setOnClickListener(new DialogDismissClickListener(dialog, 5));

        // Initial highlight and status are set before the dialog is shown, from the stored profile
        // and the controller's current status.
        highlightSelectedDns(buttonMap, defaultProfile);
        updateStatusView(txtStatus, this, DnsVpnController.status());

        final HomeVpnUiDelegateShowVpnModalObserver observer = new HomeVpnUiDelegateShowVpnModalObserver(txtStatus, this);
        modalObserver = observer;
        DnsVpnController.addListener(observer);

        dialog.setOnShowListener(new DialogShowListener(dialog, btnDefault, this, buttonMap, defaultProfile));
        dialog.setOnDismissListener(new DialogDismissListener(2, this));

        this.dialog = dialog;
        dialog.show();
    }

    public final void animateStatus(DnsVpnController.Status status) {
        final View view = dialogView;
        if (view == null) return;

        final float endAlpha;
        // Ordinals 0, 1 and 2 fade to 0.72, 0.96 and 1.0 alpha. An unknown ordinal throws here,
        // before any scale is computed.
        switch (status.ordinal()) {
            case 0:
                endAlpha = 0.72f;
                break;
            case 1:
                endAlpha = 0.96f;
                break;
            case 2:
                endAlpha = 1.0f;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        final float scale;
        // Scale grows with status: 1.0 for ordinal 0, 1.04 for 1 and 1.08 for 2, reached over a
        // 140 ms animation.
        switch (status.ordinal()) {
            case 1:
                scale = 1.04f;
                break;
            case 2:
                scale = 1.08f;
                break;
            default:
                scale = 1.0f;
                break;
        }

        try {
            view.animate()
                    .alpha(endAlpha)
                    .scaleX(scale)
                    .scaleY(scale)
                    .setDuration(140L)
                    .start();
        } catch (Exception ignored) {
            // If starting the animation throws, the end values are applied directly without
            // animation.
            try {
                view.setAlpha(endAlpha);
                view.setScaleX(scale);
                view.setScaleY(scale);
            } catch (Exception ignored2) {
            }
        }
    }
}
