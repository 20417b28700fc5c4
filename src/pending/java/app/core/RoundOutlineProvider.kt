package app.core

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.pribenia.flix.RetroRomCatalogActivity

/** Rounded outline for clipping; kind 1 is the catalog card's cover (10dp corners). */
class RoundOutlineProvider(val activity: RetroRomCatalogActivity, val kind: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val radius = activity.dp(if (kind == 1) 10 else 14).toFloat()
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
