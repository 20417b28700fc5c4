/*
 * Fetcher contract mirroring Glide's: load data of a declared class through a callback, cancel,
 * clean up, report the source.
 */
package app.core;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

public interface DataFetcher {
    Class getDataClass();

    void cleanup();

    void cancel();

    void loadData(Priority priority, com.bumptech.glide.load.data.DataFetcher.DataCallback dataCallback);

    DataSource getDataSource();
}
