/*
 * Clears a poster ImageView and hides its loader. It removes the drawable and sets a transparent
 * background, then cancels any Glide request on the imgPosterLoader view found under the target's
 * parent.
 */
package com.pribenia.flix

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

class PosterClearLoaderA1(private val imageView: ImageView?) : () -> Any? {

    override fun invoke(): Any? {
        // A null view, or a parent that is not a ViewGroup, leaves everything unchanged, and any
        // exception is ignored.
        imageView?.let { target ->
            try {
                target.setImageDrawable(null)
                target.setBackgroundColor(Color.TRANSPARENT)
                
                (target.parent as? ViewGroup)
                    ?.findViewById<ImageView>(R.id.imgPosterLoader)
                    ?.also { loader ->
                        Glide.with(loader).clear(loader)
                        // 8 is View.GONE, so the hidden loader takes no layout space.
                        loader.setVisibility(8)
                    }
            } catch (e: Exception) {}
        }

        return Unit
    }
}
