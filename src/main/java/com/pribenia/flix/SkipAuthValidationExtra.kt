/*
 * Sets the boolean extra "skip_auth_validation" to true on the given Intent.
 */
package com.pribenia.flix

import android.content.Intent

internal object SkipAuthValidationExtra : Function1<Any?, Unit> {
    override fun invoke(arg: Any?): Unit {
        (arg as Intent).putExtra("skip_auth_validation", true)
    }
}
