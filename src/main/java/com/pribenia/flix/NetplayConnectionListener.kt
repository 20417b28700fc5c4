/*
 * Stores the reported connection state string on the activity and refreshes the netplay panel.
 */
package com.pribenia.flix


class NetplayConnectionListener(private val activity: NativeGameActivity) : (Any?) -> Any? {
    override fun invoke(parameter: Any?) {
        activity.netplayConnectionState = parameter as String
        activity.refreshNetplayPanel()
    }
}
