/*
 * Signs out by closing the menu, resetting the shared player and wiping the iptv preferences. It
 * then starts the login screen as a fresh task and finishes this activity.
 */
package com.pribenia.flix

import android.app.Dialog
import android.content.Context
import android.content.Intent
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowActions8(
    private val dialog: Dialog,
    private val activity: Premium4UnifiedActivity
) : Function0<Unit> {
    override fun invoke() {
        val c = activity
        dialog.dismiss()
        try {
            SharedPlayerManager.resetState()
        } catch (_: Exception) {
        }
        try {
            c.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit().clear().apply()
        } catch (_: Exception) {
        }
        val intent = Intent(c, LoginActivity::class.java)
        // NEW_TASK combined with CLEAR_TASK removes the task's existing activities, so Back cannot
        // return to signed-out screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        c.startActivity(intent)
        c.finish()
    }
}
