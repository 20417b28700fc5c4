package com.pribenia.flix

import app.core.HttpClient
import app.core.HttpClientBuilder
import java.util.concurrent.TimeUnit

object PosterDiskHttpClient : () -> Any? {

    override fun invoke(): Any? {
        // The call timeout of 12 seconds caps the whole request, even though the connect and read
        // limits together could run longer.
        val builder = HttpClientBuilder()
        builder.connectTimeout(6, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(6, TimeUnit.SECONDS)
        builder.callTimeout(12, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure = true
        return HttpClient(builder)
    }
}
