package app.core;

import com.pribenia.flix.SplashActivity;

/** One HTTP client for the splash's calls, built once by DrawableUtils.createHttpClient. */
public final class HttpClientProvider {
    private static HttpClient client;

    private HttpClientProvider() {
    }

    public static synchronized HttpClient getClient(SplashActivity activity) {
        if (client == null) {
            client = DrawableUtils.createHttpClient(activity);
        }
        return client;
    }
}
