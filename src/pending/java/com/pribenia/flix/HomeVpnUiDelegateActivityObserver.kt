package com.pribenia.flix

import app.core.DnsVpnController

/**
 * Forwards every VPN status change to the delegate unchanged.
 */
internal class HomeVpnUiDelegateActivityObserver(private val delegate: VpnDialogController) : (DnsVpnController.Status) -> Unit {
    override fun invoke(value: DnsVpnController.Status) {
        delegate.animateStatus(value)
    }
}
