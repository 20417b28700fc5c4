package com.pribenia.flix

import java.util.concurrent.TimeUnit
import app.core.ar
import app.core.br

/**
 * Client for the movie details screen. It uses shorter 4 s and 6 s settings than the panel sync,
 * adds an 8 s setting through a, and sets f to true.
 */
object MovieDetailsHttpFactory : () -> br {
    override fun invoke(): br {
        val builder = ar()
        builder.b(4L, TimeUnit.SECONDS)
        builder.c(6L, TimeUnit.SECONDS)
        builder.d(6L, TimeUnit.SECONDS)
        builder.a(8L, TimeUnit.SECONDS)
        builder.f = true
        return br(builder)
    }
}
