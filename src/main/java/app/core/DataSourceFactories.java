package app.core;

import android.content.Context;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

/**
 * Data sources for the players: http(s) through DefaultHttpDataSource with the given timeouts,
 * everything else (files, assets, content) through DefaultDataSource.
 */
public final class DataSourceFactories {
    private DataSourceFactories() {
    }

    public static DefaultDataSource.Factory create(Context context, int connectTimeoutMs, int readTimeoutMs) {
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(connectTimeoutMs)
                .setReadTimeoutMs(readTimeoutMs)
                .setAllowCrossProtocolRedirects(true);
        return new DefaultDataSource.Factory(context, httpFactory);
    }
}
