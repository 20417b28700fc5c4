/*
 * Callback pair that a data fetch reports to: onDataReady with the loaded object, its data source
 * and keys, or onLoadFailed with the exception.
 */
package app.core;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;

public interface FetchCallback {
    void onDataReady(Key variant, Object obj, DataFetcher requestFetchHolder, DataSource dataSource, Key attemptedVariant);
    void onLoadFailed(Key variant, Exception e, DataFetcher requestFetchHolder, DataSource dataSource);
}
