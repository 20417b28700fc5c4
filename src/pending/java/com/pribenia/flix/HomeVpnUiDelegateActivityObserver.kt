package com.pribenia.flix

/**
 * Forwards every VPN status change to the delegate unchanged.
 */
internal class HomeVpnUiDelegateActivityObserver(private val delegate: HomeVpnUiDelegate) : (DnsVpnController.Status) -> Unit {
    override fun invoke(value: DnsVpnController.Status) {
        delegate.onVpnStatusChanged(value)
    }
}
