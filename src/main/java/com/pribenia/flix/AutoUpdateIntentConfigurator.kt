/*
 * Copies a reason, an auto-update flag and the saved account's dns, user and pass into an Intent
 * as extras, for use as an Intent-configuring callback.
 */
package com.pribenia.flix

import android.content.Intent

import app.core.Account

/**
 * Adds the auto-update flags and the saved account to an Intent.
 */
internal class AutoUpdateIntentConfigurator(
    private val reason: String?,
    private val account: Account
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        // The cast throws ClassCastException for any argument that is not an Intent, including
        // null.
        val it = obj as Intent
        it.putExtra("auto_update", true)
        it.putExtra("update_reason", reason)
        it.putExtra("saved_dns", account.dns)
        it.putExtra("saved_user", account.user)
        it.putExtra("saved_pass", account.pass)
        return Unit
    }
}
