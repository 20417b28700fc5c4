package com.pribenia.flix

import app.core.HttpClient
import app.core.HttpClientBuilder
import java.util.concurrent.TimeUnit

object StartupHttpClient : () -> Any? {

    override fun invoke(): Any? {
        // Startup requests are capped at eight seconds per call. Connection failures are retried.
        val builder = HttpClientBuilder()
        builder.connectTimeout(4, TimeUnit.SECONDS)
        builder.readTimeout(6, TimeUnit.SECONDS)
        builder.writeTimeout(4, TimeUnit.SECONDS)
        builder.callTimeout(8, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure = true
        return HttpClient(builder)
    }
}
