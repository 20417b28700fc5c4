package app.core

import android.view.View
import com.pribenia.flix.RetroRomCatalogActivity

/** Kind 4: a focused catalog card becomes the selection and gets the highlighted background. */
class GameFocusListener(val activity: RetroRomCatalogActivity, val index: Int, val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // Drawn highlighted while focused or still selected, so losing focus keeps the selected
        // card marked.
        view.background = activity.createCardBackground(hasFocus || activity.selectedIndex == index)
        // Only a change of selection redraws the detail panel. Refocusing the same card does not.
        if (hasFocus && activity.selectedIndex != index) {
            activity.selectedIndex = index
            activity.updateDetailPanel()
        }
    }
}
