package app.core;

import okhttp3.OkHttpClient;

/** OkHttp's OkHttpClient under the name the code uses; built from an {@link HttpClientBuilder}. */
public class HttpClient extends OkHttpClient {
    public HttpClient() {
        super();
    }

    public HttpClient(HttpClientBuilder builder) {
        super(builder.toOkHttpBuilder());
    }
}
