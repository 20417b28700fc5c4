package com.pribenia.flix

import android.widget.ImageView

/**
 * Runs when a movie poster failed to load: if the view still shows this title and URL, the
 * poster and its loader are cleared.
 */
class PosterImageErrorListener(
    private val adapter: ItemGridAdapter,
    private val imageView: ImageView,
    private val title: String,
    private val url: String
) : () -> Any? {

    /**
     * Both tags must still match before anything is cleared; a card now showing another title or
     * URL is left alone.
     */
    override fun invoke(): Any? {
        // Views are recycled; a late result must not touch a card that was rebound.
        if (imageView.getTag(R.id.imgPoster) == title && imageView.getTag(R.id.framePoster) == url) {
            adapter.clearPosterImage(imageView)
        }
        // Unit is returned whether or not the card was cleared.
        return Unit
    }
}
