/*
 * Passes an empty message to the activity's sync result display.
 */
package com.pribenia.flix


class SyncResultClearAction(private val activity: NativeGameActivity) : () -> Any? {
    override fun invoke() {
        activity.showSyncResult("")
    }
}
