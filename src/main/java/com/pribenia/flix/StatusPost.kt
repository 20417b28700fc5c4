package com.pribenia.flix

import android.view.View
import app.core.ActionRunnable2

/**
 * Status posts of the game screen: 0 = ROM prepared, starting the core; 1 = native engine not
 * loaded; 2 = load-state result; 3 = save-state result (these two resume the core and fade the
 * status out).
 */
class StatusPost(private val activity: NativeGameActivity, private val text: String, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // The core id is stored before anything else so later steps can read it.
                activity.core = text
                activity.romProgress.visibility = View.GONE
                activity.romPercent.visibility = View.GONE
                val message = "Iniciando ${NativeRetroCore.coreLabel(text)}..."
                activity.statusView.visibility = View.VISIBLE
                activity.statusView.text = message
                activity.coreSurfaceView.setMessage(message)
                // Only the "ps1" core gets the intro.
                if (text == "ps1") activity.showPs1Intro()
            }
            1 -> activity.showError(NativeRetroCore.missingCoreMessage(activity, text))
            else -> {
                activity.setCorePaused(false)
                activity.showStatus(text)
                // 2500 ms after the status is shown, ActionRunnable2 kind 1 runs.
                activity.handler.postDelayed(ActionRunnable2(activity, 1), 2500)
            }
        }
    }
}
