package app.core;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.List;

/**
 * The fetcher of CompositeModelLoader's fan-out mode: tries its fetchers in list order and hands the
 * first data to the callback; when the last one fails too, the callback gets one GlideException with
 * every failure. The failure list is borrowed from exceptionPool until cleanup.
 */
public final class MultiFetcher implements DataFetcher, DataFetcher.DataCallback {
    public final List fetchers;
    public final Pools.Pool exceptionPool;
    private int index;
    private Priority priority;
    private DataCallback callback;
    private List exceptions;
    private boolean cancelled;

    public MultiFetcher(List fetchers, Pools.Pool exceptionPool) {
        this.fetchers = fetchers;
        this.exceptionPool = exceptionPool;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        this.priority = priority;
        this.callback = callback;
        this.exceptions = (List) exceptionPool.acquire();
        ((DataFetcher) fetchers.get(index)).loadData(priority, this);
        // A cancel that came while the fetcher was starting is passed on to the fetchers as well.
        if (cancelled) {
            cancel();
        }
    }

    @Override
    public void cleanup() {
        // After the release exceptions is set to null, so a second cleanup releases nothing.
        if (exceptions != null) {
            exceptionPool.release(exceptions);
        }
        exceptions = null;
        // Every fetcher is cleaned, including those never started.
        for (Object fetcher : fetchers) {
            ((DataFetcher) fetcher).cleanup();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        for (Object fetcher : fetchers) {
            ((DataFetcher) fetcher).cancel();
        }
    }

    @Override
    public Class getDataClass() {
        // Class and source come from the first fetcher, so all fetchers must give the same data
        // class.
        return ((DataFetcher) fetchers.get(0)).getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return ((DataFetcher) fetchers.get(0)).getDataSource();
    }

    @Override
    public void onDataReady(Object data) {
        // Null data counts as a miss and moves on to the next fetcher without recording a failure.
        if (data != null) {
            callback.onDataReady(data);
        } else {
            startNextOrFail();
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        // Each failure is kept so that the final GlideException lists them all.
        exceptions.add(e);
        startNextOrFail();
    }

    private void startNextOrFail() {
        // After a cancel no further fetcher starts, and the callback is not called.
        if (cancelled) {
            return;
        }
        // Example: with 3 fetchers, failures at index 0 and 1 start fetchers 1 and 2, and a
        // failure at 2 reports to the callback.
        if (index < fetchers.size() - 1) {
            index++;
            loadData(priority, callback);
        } else {
            // The failures are copied into a new list because the pooled list is released in
            // cleanup.
            callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList(exceptions)));
        }
    }
}
