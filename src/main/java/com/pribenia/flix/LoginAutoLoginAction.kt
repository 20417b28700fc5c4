/*
 * Prepares the login state, ignoring any failure, then runs an AutoLoginTask on the UI thread. The
 * task receives the dns, credentials, contact fields, due date and dns list.
 */
package com.pribenia.flix

import common.AutoLoginTask
import java.util.ArrayList

internal class LoginAutoLoginAction(private val activity: InitialSplashActivity, private val dns: String, private val user: String, private val pass: String, private val name: String, private val whatsapp: String, private val dueDate: String, private val dnsList: ArrayList<String>) : () -> Unit {
    override fun invoke() {
        try { InitialSplashActivity.prepareLogin(activity) } catch (e: Exception) {}
        activity.runOnUiThread(AutoLoginTask(activity, dns, user, pass, name, whatsapp, dueDate, dnsList))
    }
}
