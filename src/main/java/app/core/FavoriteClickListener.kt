package app.core

import android.view.View
import com.pribenia.flix.RetroRomCatalogActivity

/** Kind 19: the catalog card's favorite badge; toggles the game in `favorites` and redraws the grid. */
class FavoriteClickListener(val kind: Int, val activity: RetroRomCatalogActivity, val item: GameItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A failed toggle is swallowed, and the grid and detail panel still redraw from what the
        // repository holds.
        try {
            activity.repository.toggleFavorite("game", item.title, item.coverImage, item.slug, item.platform)
        } catch (_: Exception) {
        }
        activity.gameAdapter.notifyDataSetChanged()
        activity.updateDetailPanel()
    }
}
