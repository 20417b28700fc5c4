package app.core;

import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * OkHttp's OkHttpClient.Builder (a final class) as the code uses it: timeouts by method, the retry flag and
 * the DNS resolver as fields that {@link HttpClient} reads.
 */
public final class HttpClientBuilder {
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    /** OkHttp's retryOnConnectionFailure, true by default. */
    public boolean retryOnConnectionFailure = true;
    /** The same flag under the name some callers write. */
    public boolean retryOnFailure = true;
    /** The DNS resolver; the other names below are the same setting as some callers write it. */
    public Dns dns;
    public Dns initializer;
    public Dns contextStore;
    public Dns cache;
    public Dns contextHook;

    public HttpClientBuilder connectTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        return this;
    }

    public HttpClientBuilder readTimeout(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        return this;
    }

    public HttpClientBuilder writeTimeout(long timeout, TimeUnit unit) {
        builder.writeTimeout(timeout, unit);
        return this;
    }

    public HttpClientBuilder callTimeout(long timeout, TimeUnit unit) {
        builder.callTimeout(timeout, unit);
        return this;
    }

    OkHttpClient.Builder toOkHttpBuilder() {
        builder.retryOnConnectionFailure(retryOnConnectionFailure && retryOnFailure);
        Dns resolver = dns != null ? dns : initializer != null ? initializer : contextStore != null ? contextStore
                : cache != null ? cache : contextHook;
        if (resolver != null) {
            builder.dns(resolver);
        }
        return builder;
    }
}
