/*
 * Function object that adds a true skip_auth_validation extra to the Intent it receives.
 */
package com.pribenia.flix

import android.content.Intent

object MacPanelSyncSkipAuthExtra : (Intent) -> Unit {
    private fun Intent.decorateIntent() {
        putExtra("skip_auth_validation", true)
    }

    override fun invoke(intent: Intent) {
        intent.decorateIntent()
    }
}
