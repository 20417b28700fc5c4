/*
 * Shows a received sync result message. A non-String argument throws ClassCastException.
 */
package com.pribenia.flix


class SyncResultHandler(private val activity: NativeGameActivity) : (Any?) -> Any? {
    override fun invoke(parameter: Any?) {
        val message = parameter as String
        activity.showSyncResult(message)
    }
}
