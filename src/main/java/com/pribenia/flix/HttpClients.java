package com.pribenia.flix;

import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;

/**
 * Shared OkHttpClient with default settings, made on first use (fire-and-forget posts such as the
 * heartbeat of TaskRunnable).
 */
public final class HttpClients {
    /**
     * A single client for the whole process, so all callers share its connection pool and threads.
     */
    private static final Lazy<OkHttpClient> client = LazyKt.lazy(() -> new OkHttpClient());

    private HttpClients() {
    }

    public static OkHttpClient client() {
        return client.getValue();
    }
}
