/*
 * Prepares the login state, ignoring any failure, then runs SplashTask with code 13 on the UI
 * thread.
 */
package com.pribenia.flix

import common.SplashTask

internal class LoginUiNavigation(private val activity: InitialSplashActivity) : () -> Unit {
    override fun invoke() {
        try { InitialSplashActivity.prepareLogin(activity) } catch (e: Exception) {}
        activity.runOnUiThread(SplashTask(activity, 13))
    }
}
