/*
 * Schedules automatic database updates, then runs an update now if one is due.
 */
package com.pribenia.flix

internal class LoginStartupTask(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        try {
            IptvHelpers.scheduleDbAutoUpdate(activity.getApplicationContext())
        } catch (_: Exception) {}
        
        // Has its own catch, so a scheduling failure still lets the due check run.
        try {
            IptvHelpers.autoUpdateIfDue(activity.getApplicationContext())
        } catch (_: Exception) {}
    }
}
