/*
 * Adds a true skip_auth_validation extra to the Intent passed in.
 */
package com.pribenia.flix

import android.content.Intent

internal object DownloadIntentExtra : (Intent) -> Unit {
    override fun invoke(it: Intent) {
        it.putExtra("skip_auth_validation", true)
    }
}
