package com.pribenia.flix

import app.core.OneArgFunction

class NetplayConnectionListener(private val activity: NativeGameActivity) : OneArgFunction {
    override fun invoke(parameter: Any?) {
        // Stores the connection state text as given.
        activity.netplayConnectionState = parameter as String
        activity.refreshNetplayPanel()
    }
}
