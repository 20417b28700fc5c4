/*
 * Prepares the home state, ignoring any failure, then runs SplashTask with code 12 on the UI
 * thread.
 */
package com.pribenia.flix

import common.SplashTask

internal class HomeUiNavigation(private val activity: InitialSplashActivity) : () -> Unit {
    override fun invoke() {
        try { InitialSplashActivity.prepareHome(activity) } catch (e: Exception) {}
        activity.runOnUiThread(SplashTask(activity, 12))
    }
}
