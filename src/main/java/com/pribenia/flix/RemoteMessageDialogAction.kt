/*
 * Records in prefs that a remote message was handled, either as the last token or as a per-key
 * repeat time. It then queues a PremiumTaskRunnable with the key, title and body on
 * RemoteMessageChecker's executor.
 */
package com.pribenia.flix

import android.content.SharedPreferences
import kotlin.jvm.internal.Ref

internal class RemoteMessageDialogAction(
    private val done: Ref.BooleanRef,
    private val useToken: Boolean,
    private val prefs: SharedPreferences,
    private val key: String,
    private val title: String,
    private val body: String
) : () -> Any? {
    override fun invoke(): Any? {
        // The shared done flag makes every later call do nothing.
        if (!done.element) {
            done.element = true
            if (useToken) prefs.edit().putString("last_message_token", key).apply()
            else prefs.edit().putLong("last_repeat_at_" + key, System.currentTimeMillis()).apply()
            RemoteMessageChecker.executor.execute(PremiumTaskRunnable(3,key, title, body))
        }
        return Unit
    }
}
