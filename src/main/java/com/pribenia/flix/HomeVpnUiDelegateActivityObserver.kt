package com.pribenia.flix

import app.core.DnsVpnController
import app.core.OneArgFunction

/**
 * Forwards every VPN status change to the delegate unchanged.
 */
internal class HomeVpnUiDelegateActivityObserver(private val delegate: VpnDialogController) : OneArgFunction {
    override fun invoke(parameter: Any?): Any? {
        delegate.animateStatus(parameter as DnsVpnController.Status)
        return Unit
    }
}
