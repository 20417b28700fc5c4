package com.pribenia.flix

import android.widget.TextView
import app.core.DnsVpnController

/**
 * Re-renders the modal's status text on each VPN status change.
 */
internal class HomeVpnUiDelegateShowVpnModalObserver(private val view: TextView, private val delegate: VpnDialogController) : (DnsVpnController.Status) -> Unit {
    override fun invoke(value: DnsVpnController.Status) {
        VpnDialogController.updateStatusView(view, delegate, value)
    }
}
