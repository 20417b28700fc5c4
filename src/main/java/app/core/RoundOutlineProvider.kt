package app.core

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Rounded outline for clipping; kind 1 is the catalog card's cover (10dp corners). */
class RoundOutlineProvider(val activity: android.content.Context, val kind: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Kind 1 uses 10dp, any other kind 14dp; at density 2.0 that is 20 and 28 px.
        val radius = ((if (kind == 1) 10 else 14) * activity.resources.displayMetrics.density).toInt().toFloat()
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
