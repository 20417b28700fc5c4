/*
 * While this session's polling stays current, sleeps for the activity's poll interval and then
 * runs a MAC lookup.
 */
package com.pribenia.flix

internal class MacReleasePollingTask(
    private val activity: LoginActivity,
    private val sessionId: Long,
) : () -> Unit {
    override fun invoke() {
        try {
            // The loop stops on interruption, on a stale session or when a lookup returns false.
            while (com.pribenia.flix.LoginActivity.isMacPollingCurrent(sessionId, activity)) {
                try { Thread.sleep(activity.macPollIntervalMs) } catch (_: InterruptedException) { break }
                if (!com.pribenia.flix.LoginActivity.isMacPollingCurrent(sessionId, activity)) break
                if (!com.pribenia.flix.LoginActivity.runMacLookup(sessionId, activity)) break
            }
        } finally {
            // Clears the flag only if this session still owns it, so a newer session's flag stays
            // set.
            if (com.pribenia.flix.LoginActivity.getMacWaitingPollingAttemptId(activity) == sessionId) {
                com.pribenia.flix.LoginActivity.clearMacPollingFlag(activity)
            }
        }
    }
}
