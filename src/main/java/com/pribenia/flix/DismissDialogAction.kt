/*
 * Wraps a Dialog as a no-argument callback that closes it.
 */
package com.pribenia.flix

import android.app.Dialog

// Fecha o diálogo.
internal class DismissDialogAction(
    private val dialog: Dialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
