package com.pribenia.flix

import app.core.La
import app.core.kw

/**
 * Image request options for backdrops. They are built the same way as for logos and posters.
 */
object GlideBackdropOptions : () -> Any {
    override fun invoke(): Any {
        return kw().g(La.f).C(false).h()
    }
}
