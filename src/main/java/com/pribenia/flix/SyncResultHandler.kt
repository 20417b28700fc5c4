package com.pribenia.flix

import app.core.OneArgFunction

class SyncResultHandler(private val activity: NativeGameActivity) : OneArgFunction {
    /**
     * Shows the given message as the sync result.
     */
    override fun invoke(parameter: Any?) {
        val message = parameter as String
        activity.showSyncResult(message)
    }
}
