/*
 * Drives one source load for the data generator interface. Each startNext call either writes the
 * data held in dataToCache to the cache and hands off to a KeyListGenerator for that source key,
 * or starts the next suitable LoadData fetcher. Fetch results come back through onFetchReady and
 * onFetchFailed, which forward to cacheKeyRegistry. The loadData field is shared by startNext,
 * both callbacks, cancel and isCurrentLoad.
 */
package app.core;

import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.util.LogTime;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader.LoadData;

import java.util.Collections;
import java.util.Objects;

public final class SourceGenerator implements FetcherCallback, DataGenerator {
    public KeyListGenerator keyListGenerator;
    public Object dataToCache;
    /**
     * Volatile, so a read from any thread sees the latest LoadData set by startNext.
     */
    private volatile LoadData loadData;
    public CacheKey currentCacheKey;
    public final DecodeHelper decodeHelper;
    public int sourceIdIndex;
    public final com.bumptech.glide.load.engine.a cacheKeyRegistry;

    public SourceGenerator(DecodeHelper helper, com.bumptech.glide.load.engine.a callback) {
        this.decodeHelper = helper;
        this.cacheKeyRegistry = callback;
    }

    @Override
    public final void onFetchReady(Key key, Object data, DataFetcher dataFetcher, DataSource dataSource, Key attemptedKey) {
        com.bumptech.glide.load.engine.a callback = this.cacheKeyRegistry;
        // Reports the data source of the active loadData's fetcher instead of the dataSource
        // argument. loadData must still be set when this runs.
        callback.d(key, data, dataFetcher, this.loadData.fetcher.getDataSource(), key);
    }

    @Override
    public final void onFetchFailed(Key key, Exception exception, DataFetcher dataFetcher, DataSource dataSource) {
        com.bumptech.glide.load.engine.a callback = this.cacheKeyRegistry;
        callback.a(key, exception, dataFetcher, this.loadData.fetcher.getDataSource());
    }

    public final boolean isCurrentLoad(LoadData candidate) {
        LoadData current = this.loadData;
        // Compares by reference, so an equal but different LoadData does not count.
        return current != null && current == candidate;
    }

    @Override
    public final void cancel() {
        LoadData current = this.loadData;
        if (current != null) {
            current.fetcher.cancel();
        }
    }

    @Override
    public final boolean startNext() {
        boolean started;
        Object data = this.dataToCache;
        if (data != null) {
            // Cleared before encoding, so a failed write is not retried on the next call.
            this.dataToCache = null;
            LogTime.getLogTime();
            try {
                Encoder loaderRef = this.decodeHelper.d(data);
                FetchRequest request = new FetchRequest(loaderRef, data, this.decodeHelper.i, 1);
                this.currentCacheKey = new CacheKey(this.loadData.sourceKey, this.decodeHelper.n);
                this.decodeHelper.h.a().c(this.currentCacheKey, request);
                if (Log.isLoggable("SourceGenerator", 2)) {
                    Objects.toString(this.currentCacheKey);
                    data.toString();
                    loaderRef.toString();
                    SystemClock.elapsedRealtimeNanos();
                }
            } finally {
                // The fetcher is cleaned up whether or not the write succeeds.
                this.loadData.fetcher.cleanup();
            }
            // Later calls go through a KeyListGenerator built over just this load's source key.
            this.keyListGenerator = new KeyListGenerator(Collections.singletonList(this.loadData.sourceKey), this.decodeHelper, this);
        }
        KeyListGenerator generator = this.keyListGenerator;
        if (generator != null && generator.startNext()) {
            return true;
        }
        this.keyListGenerator = null;
        this.loadData = null;
        started = false;
        // sourceIdIndex is never reset, so each entry is tried at most once per generator, and a
        // later call resumes after the last one started. For example, with three entries where
        // only index 1 passes the checks, index 1 starts and sourceIdIndex ends at 2.
        while (!started && this.sourceIdIndex < this.decodeHelper.b().size()) {
            this.loadData = (LoadData) this.decodeHelper.b().get(this.sourceIdIndex);
            if (this.loadData != null && (this.decodeHelper.p.isDataCacheable(this.loadData.fetcher.getDataSource()) || this.decodeHelper.c(this.loadData.fetcher.getDataClass()) != null)) {
                LoadData current = this.loadData;
                this.loadData.fetcher.loadData(this.decodeHelper.o, new ConnectionHandle(25, this, current));
                started = true;
            }
            this.sourceIdIndex++;
        }
        return started;
    }
}
