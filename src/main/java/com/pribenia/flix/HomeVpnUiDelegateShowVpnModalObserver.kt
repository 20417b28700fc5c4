/*
 * Observer that casts each emitted value to DnsVpnController.Status and passes it, with the
 * captured text view and controller, to updateStatusView.
 */
package com.pribenia.flix

import android.widget.TextView
import app.core.DnsVpnController

internal class HomeVpnUiDelegateShowVpnModalObserver(private val view: TextView, private val delegate: VpnDialogController) : (Any?) -> Any? {
    override fun invoke(parameter: Any?): Any? {
        VpnDialogController.updateStatusView(view, delegate, parameter as DnsVpnController.Status)
        return Unit
    }
}
