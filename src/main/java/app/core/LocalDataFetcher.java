/*
 * Glide data fetcher base that opens local data in one of two ways selected by kind: kind 0 opens
 * an asset path through an AssetManager, any other kind opens a Uri through a ContentResolver.
 * Subclasses supply the actual open and close operations. loadData keeps the opened object so
 * cleanup can later close it, and the result or the failure is passed to Glide's callback.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalDataFetcher implements DataFetcher {
    public Object data;
    public final int kind;
    public final Object source;
    public final Comparable location;

    /**
     * source and location must match kind: an AssetManager and String path for 0, a
     * ContentResolver and Uri otherwise, or loadData fails with a ClassCastException.
     */
    public LocalDataFetcher(int kind, Comparable comparable, Object obj) {
        this.kind = kind;
        this.source = obj;
        this.location = comparable;
    }

    private final void cancelAsset() {
    }

    private final void cancelUri() {
    }

    @Override
    public final void cleanup() {
        switch (this.kind) {
            case 0:
                Object obj = this.data;
                if (obj != null) {
                    try {
                        // An IOException from closing is swallowed so it does not escape cleanup;
                        // when no data has been opened, nothing is closed.
                        closeData(obj);
                    } catch (IOException e) {
                    }
                    return;
                }
                return;
            default:
                Object obj2 = this.data;
                if (obj2 != null) {
                    try {
                        closeData(obj2);
                    } catch (IOException e2) {
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void cancel() {
        int kind = this.kind;
    }

    @Override
    public final void loadData(Priority priority, com.bumptech.glide.load.data.DataFetcher.DataCallback dataCallback) {
        switch (this.kind) {
            case 0:
                try {
                    Object assets = openAsset((AssetManager) this.source, (String) this.location);
                    // The opened object is stored so that a later cleanup call can close it.
                    this.data = assets;
                    dataCallback.onDataReady(assets);
                    return;
                } catch (IOException e) {
                    Log.isLoggable("AssetPathFetcher", 3);
                    // On failure data is not assigned and the exception goes to Glide's callback.
                    dataCallback.onLoadFailed(e);
                    return;
                }
            default:
                try {
                    Object inputStream = openUri((Uri) this.location, (ContentResolver) this.source);
                    this.data = inputStream;
                    dataCallback.onDataReady(inputStream);
                    return;
                } catch (FileNotFoundException e2) {
                    Log.isLoggable("LocalUriFetcher", 3);
                    dataCallback.onLoadFailed(e2);
                    return;
                }
        }
    }

    @Override
    public final DataSource getDataSource() {
        switch (this.kind) {
            case 0:
                return DataSource.LOCAL;
            default:
                return DataSource.LOCAL;
        }
    }

    public abstract void closeData(Object obj) throws IOException;

    public abstract Object openAsset(AssetManager assetManager, String str) throws IOException;

    public abstract Object openUri(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;
}
