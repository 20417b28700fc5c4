package com.pribenia.flix

import android.app.Activity
import android.content.Context
import app.core.DialogState
import kotlin.jvm.internal.Ref

/**
 * Shows a server message on the main thread. Closing it records the token (shown-once messages)
 * or the repeat time, and acknowledges the message to the panel (RemoteMessageDialogAction).
 */
class RemoteMessageDisplay(
    private val activity: Activity,
    private val mac: String,
    private val messageId: String,
    private val messageToken: String,
    private val title: String,
    private val message: String,
    private val imageUrl: String,
    private val autoCloseSeconds: Int,
    private val shownOnce: Boolean
) : Runnable {
    override fun run() {
        // The activity can close between posting and running; a dialog must not be shown on a
        // finishing or destroyed window.
        if (activity.isFinishing || activity.isDestroyed) return
        // The close action records the token or repeat time in this prefs file, keyed per message.
        val prefs = activity.getSharedPreferences("remote_message_mac", Context.MODE_PRIVATE)
        val action = RemoteMessageDialogAction(Ref.BooleanRef(), shownOnce, prefs, messageToken, mac, messageId)
        NoticeDialogs.showDialog(
            activity,
            DialogState(title, message, null, imageUrl, autoCloseSeconds, { action.invoke(); Unit })
        )
    }
}
