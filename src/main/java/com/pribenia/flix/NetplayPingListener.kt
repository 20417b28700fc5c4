package com.pribenia.flix

import app.core.OneArgFunction

class NetplayPingListener(private val activity: NativeGameActivity) : OneArgFunction {
    override fun invoke(parameter: Any?) {
        // Stores the latest ping in milliseconds and refreshes the panel.
        activity.netplayPingMs = (parameter as Number).toLong()
        activity.refreshNetplayPanel()
    }
}
