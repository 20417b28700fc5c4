package com.pribenia.flix

import app.core.NoArgFunction

class SyncResultClearAction(private val activity: NativeGameActivity) : NoArgFunction {
    override fun invoke() {
        // An empty message clears the sync result.
        activity.showSyncResult("")
    }
}
