package app.core;

import com.pribenia.flix.SplashActivity;
import okhttp3.OkHttpClient;

/** One HTTP client for the splash's calls, built once by DrawableUtils.createHttpClient. */
public final class HttpClientProvider {
    private static OkHttpClient client;

    private HttpClientProvider() {
    }

    /**
     * Synchronized so concurrent first calls build only one client. The first caller's activity
     * builds it, and later activities are not used.
     */
    public static synchronized OkHttpClient getClient(SplashActivity activity) {
        if (client == null) {
            client = DrawableUtils.createHttpClient(activity);
        }
        return client;
    }
}
