/*
 * Builds a new OkHttp client on each call, with 4 s connect and write timeouts, a 6 s read timeout
 * and retries on connection failure.
 */
package com.pribenia.flix

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object StartupHttpClient : () -> Any? {

    override fun invoke(): Any? {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(4, TimeUnit.SECONDS)
        builder.readTimeout(6, TimeUnit.SECONDS)
        builder.writeTimeout(4, TimeUnit.SECONDS)
        // The 8 s call timeout caps the whole request, even though connect plus read could take 10
        // s.
        builder.callTimeout(8, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        return builder.build()
    }
}
