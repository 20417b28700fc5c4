package com.pribenia.flix

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.HomeItem

/** One step of a home tile's rotation: shows item number index of the tile's list. */
class TileRotationStep(
    private val activity: Premium4UnifiedActivity,
    private val view: View,
    private val image: ImageView,
    private val label: TextView,
    private val items: List<HomeItem>,
    private val index: Int,
    private val callback: (Any?) -> Any?
) : () -> Unit {
    override fun invoke() {
        // An index past the end, or below 0, shows nothing instead of throwing.
        val item = items.getOrNull(index) ?: return
        activity.showTileItem(view, image, label, item, callback)
    }
}
