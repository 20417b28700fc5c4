package com.pribenia.flix

import app.core.La
import app.core.kw

/**
 * Image request options for posters, built the same way as for backdrops.
 */
object GlidePosterOptions : () -> Any {
    override fun invoke(): Any {
        return kw().g(La.f).C(false).h()
    }
}
