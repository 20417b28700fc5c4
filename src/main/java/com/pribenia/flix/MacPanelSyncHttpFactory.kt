package com.pribenia.flix

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Builds the client used by the panel sync, with its own fixed 6 s and 8 s settings and retry on
 * connection failure turned off.
 */
object MacPanelSyncHttpFactory : () -> OkHttpClient {

    override fun invoke(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(6L, TimeUnit.SECONDS)
        builder.readTimeout(8L, TimeUnit.SECONDS)
        builder.writeTimeout(8L, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(false)
        return builder.build()
    }
}
