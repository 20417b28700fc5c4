package app.core;

import com.bumptech.glide.load.DataSource;

/**
 * Receives either the fetched data or the failure, together with its DataSource.
 */
public interface FetchCallback {
    void onDataReady(Charsets variant, Object obj, DataFetcher requestFetchHolder, DataSource dataSource, Charsets attemptedVariant);
    void onLoadFailed(Charsets variant, Exception e, DataFetcher requestFetchHolder, DataSource dataSource);
}
