package com.pribenia.flix

import app.core.ActivityLaunchTask
import java.util.ArrayList

internal class LoginAutoLoginAction(private val activity: InitialSplashActivity, private val host: String, private val user: String, private val pass: String, private val mac: String, private val deviceId: String, private val message: String, private val accounts: ArrayList<*>) : () -> Unit {
    override fun invoke() {
        // Preparation errors are ignored. Auto-login then runs on the UI thread with all captured
        // values.
        try { InitialSplashActivity.prepareLogin(activity) } catch (e: Exception) {}
        activity.runOnUiThread(ActivityLaunchTask(activity, host, user, pass, mac, deviceId, message, accounts))
    }
}
