package com.pribenia.flix

import app.core.La
import app.core.kw

/**
 * Image request options for logos, built the same way as for backdrops.
 */
object GlideLogoOptions : () -> Any {
    override fun invoke(): Any {
        return kw().g(La.f).C(false).h()
    }
}
