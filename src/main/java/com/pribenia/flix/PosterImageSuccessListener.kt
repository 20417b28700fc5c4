package com.pribenia.flix

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Runs when a movie poster has loaded: if the view still shows this title and URL, its
 * background is cleared and the sibling loader is stopped and hidden.
 */
class PosterImageSuccessListener(
    private val adapter: ItemGridAdapter,
    private val imageView: ImageView,
    private val title: String,
    private val url: String
) : () -> Any? {

    /**
     * A late result for a rebound card returns at once; the title under imgPoster and the URL
     * under framePoster must both still match.
     */
    override fun invoke(): Any? {
        // Views are recycled; a late result must not touch a card that was rebound.
        if (imageView.getTag(R.id.imgPoster) != title || imageView.getTag(R.id.framePoster) != url) return Unit
        // An exception from the lookup or the loader clear is swallowed. The background may then
        // already be transparent while the loader is still shown.
        try {
            imageView.setBackgroundColor(Color.TRANSPARENT)
            (imageView.parent as? ViewGroup)?.findViewById<ImageView>(R.id.imgPosterLoader)?.let {
                Glide.with(it).clear(it)
                it.visibility = android.view.View.GONE
            }
        } catch (_: Exception) {}
        return Unit
    }
}
