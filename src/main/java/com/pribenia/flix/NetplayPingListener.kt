package com.pribenia.flix


class NetplayPingListener(private val activity: NativeGameActivity) : (Any?) -> Any? {
    override fun invoke(parameter: Any?) {
        // Stores the latest ping in milliseconds and refreshes the panel.
        activity.netplayPingMs = (parameter as Number).toLong()
        activity.refreshNetplayPanel()
    }
}
