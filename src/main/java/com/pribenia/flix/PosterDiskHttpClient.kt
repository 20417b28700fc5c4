/*
 * Builds a new OkHttp client on each call, with 6 s connect and write timeouts, a 10 s read
 * timeout and retries on connection failure.
 */
package com.pribenia.flix

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object PosterDiskHttpClient : () -> Any? {

    override fun invoke(): Any? {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(6, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(6, TimeUnit.SECONDS)
        // The 12 s call timeout caps the whole request, even though connect plus read could take
        // 16 s.
        builder.callTimeout(12, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        return builder.build()
    }
}
