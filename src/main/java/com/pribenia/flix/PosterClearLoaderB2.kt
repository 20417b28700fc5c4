/*
 * Leaves the poster image as it is and only cancels any Glide request on the imgPosterLoader view
 * found under the target's parent, then hides that view.
 */
package com.pribenia.flix

import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

class PosterClearLoaderB2(private val imageView: ImageView?) : () -> Any? {

    override fun invoke(): Any? {
        // A null view, or a parent that is not a ViewGroup, does nothing, and exceptions are
        // ignored.
        imageView?.let { target ->
            try {
                (target.parent as? ViewGroup)
                    ?.findViewById<ImageView>(R.id.imgPosterLoader)
                    ?.also { loader ->
                        Glide.with(loader).clear(loader)
                        // 8 is View.GONE.
                        loader.setVisibility(8)
                    }
            } catch (e: Exception) {}
        }

        return Unit
    }
}
