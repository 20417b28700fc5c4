/*
 * Observer that casts each value to DnsVpnController.Status and animates that status on the
 * controller.
 */
package com.pribenia.flix

import app.core.DnsVpnController

internal class HomeVpnUiDelegateActivityObserver(private val delegate: VpnDialogController) : (Any?) -> Any? {
    override fun invoke(parameter: Any?): Any? {
        delegate.animateStatus(parameter as DnsVpnController.Status)
        return Unit
    }
}
