/*
 * Clears the activity's local data, then passes the credentials, DNS entries and client details to
 * an ActivityLaunchTask that runs on the UI thread.
 */
package com.pribenia.flix

import app.core.ActivityLaunchTask

internal class AutoLoginTask(
    private val activity: LoginActivity,
    private val login: String,
    private val password: String,
    private val clientName: String,
    private val dnsList: List<String>,
    private val dnsServer: String,
    private val expiration: String,
    private val phone: String,
) : () -> Unit {
    override fun invoke() {
        activity.clearLocalData(false)
        activity.runOnUiThread(ActivityLaunchTask(activity, login, password, clientName, dnsList, dnsServer, expiration, phone))
    }
}
