/*
 * A no-op Intent configurator: invoke leaves the given Intent unchanged.
 */
package com.pribenia.flix

import android.content.Intent

internal object RequestStartCallback : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
    }
}
