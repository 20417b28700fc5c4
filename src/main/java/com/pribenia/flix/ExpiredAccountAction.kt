/*
 * Wipes the stored credentials and then all catalog tables, each step ignoring failure. It then
 * posts a DispatchTask with the account details and the value 2 to the UI thread.
 */
package com.pribenia.flix

import app.core.DispatchTask
import app.core.IptvHelper

internal class ExpiredAccountAction(private val activity: InitialSplashActivity, private val host: String, private val user: String, private val pass: String, private val detail: String) : () -> Unit {
    override fun invoke() {
        try { IptvHelper.clearCredentials(activity) } catch (e: Exception) {}
        try { CatalogDatabase(activity).clearAllTables() } catch (e: Exception) {}
        activity.runOnUiThread(DispatchTask(activity, host, user, pass, detail, 2))
    }
}
