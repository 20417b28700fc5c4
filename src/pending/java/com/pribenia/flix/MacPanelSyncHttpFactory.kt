package com.pribenia.flix

import java.util.concurrent.TimeUnit
import app.core.ar
import app.core.br

/**
 * Builds the client used by the panel sync, with its own fixed 6 s and 8 s settings and the flag f
 * cleared.
 */
object MacPanelSyncHttpFactory : () -> br {

    override fun invoke(): br {
        val builder = ar()
        builder.b(6L, TimeUnit.SECONDS)
        builder.c(8L, TimeUnit.SECONDS)
        builder.d(8L, TimeUnit.SECONDS)
        builder.f = false
        return br(builder)
    }
}
