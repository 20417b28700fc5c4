package com.pribenia.flix

import android.widget.TextView

/**
 * Re-renders the modal's status text on each VPN status change.
 */
internal class HomeVpnUiDelegateShowVpnModalObserver(private val view: TextView, private val delegate: HomeVpnUiDelegate) : (DnsVpnController.Status) -> Unit {
    override fun invoke(value: DnsVpnController.Status) {
        HomeVpnUiDelegate.renderModalStatus(view, delegate, value)
    }
}
