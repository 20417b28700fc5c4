package com.pribenia.flix

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Client for the movie details screen. It uses shorter 4 s and 6 s settings than the panel sync,
 * adds an 8 s call timeout, and turns retry on connection failure on.
 */
object MovieDetailsHttpFactory : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(4L, TimeUnit.SECONDS)
        builder.readTimeout(6L, TimeUnit.SECONDS)
        builder.writeTimeout(6L, TimeUnit.SECONDS)
        builder.callTimeout(8L, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        return builder.build()
    }
}
