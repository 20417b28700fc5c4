/*
 * Shows every netplay status text in the status label. A case-insensitive match on "conectados" or
 * "entrou" also shows a toast and posts action 10 two seconds later.
 */
package com.pribenia.flix

import android.view.View
import app.core.ActionRunnable2

class NetplayStatusHandler(private val activity: NativeGameActivity) : (Any?) -> Any? {
    override fun invoke(parameter: Any?) {
        val status = parameter as String
        activity.status.visibility = View.VISIBLE
        activity.status.text = status
        if (status.contains("conectados", true) || status.contains("entrou", true)) {
            activity.showToast(status)
            activity.handler.postDelayed(ActionRunnable2(activity, 10), 2000)
        }
    }
}
