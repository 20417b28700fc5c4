package com.pribenia.flix

import app.core.HttpClient
import app.core.HttpClientBuilder
import java.util.concurrent.TimeUnit

object CatalogHubHttpClient : () -> Any? {

    override fun invoke(): Any? {
        // These are short limits, with a seven second cap on each whole call, so that slow catalog
        // requests fail fast.
        val builder = HttpClientBuilder()
        builder.connectTimeout(4, TimeUnit.SECONDS)
        builder.readTimeout(5, TimeUnit.SECONDS)
        builder.writeTimeout(4, TimeUnit.SECONDS)
        builder.callTimeout(7, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure = true
        return HttpClient(builder)
    }
}
