/*
 * Builds fresh Glide options for backdrops: full disk caching, memory cache kept, and no
 * transition animation.
 */
package com.pribenia.flix

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object GlideBackdropOptions : () -> Any {
    override fun invoke(): Any {
        return RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).dontAnimate()
    }
}
