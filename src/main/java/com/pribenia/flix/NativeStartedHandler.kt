/*
 * Switches the activity into its running state once the native core reports its handle. It stores
 * the handle, shows the GL view, hides the error box and overlays, and fades the tutorial out. It
 * then starts audio, netplay and layout.
 */
package com.pribenia.flix

import android.view.View
import app.core.ActionRunnable2

class NativeStartedHandler(private val activity: NativeGameActivity, private val view: NativeRetroGlSurfaceView) : (Any?) -> Any? {
    override fun invoke(parameter: Any?) {
        // The handle may arrive as any Number and is widened to Long. Elsewhere, a coreHandle of 0
        // means that no core is running.
        val handle = (parameter as Number).toLong()
        activity.coreHandle = handle
        view.visibility = View.VISIBLE
        activity.errorBox.visibility = View.GONE
        activity.status.text = activity.romTitle
        activity.hideOverlays()
        activity.tutorial.animate()
            .alpha(0f)
            .setDuration(220)
            .withEndAction(ActionRunnable2(activity, 8))
            .start()
        // Action 9 is posted 1.8 seconds later, after the 220 ms tutorial fade.
        activity.handler.postDelayed(ActionRunnable2(activity, 9), 1800)
        activity.startAudio(handle)
        activity.startNetplayIfNeeded()
        activity.updateLayout()
        view.requestFocus()
    }
}
