package com.pribenia.flix

import android.view.View

/**
 * Posted on a dialog's first control once the dialog is shown: gives it the focus, so the D-pad
 * starts on a control (kind 0: the update modal's close button, kind 1: the player settings' first row).
 */
class FadeOutTask(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        view.requestFocus()
    }
}
