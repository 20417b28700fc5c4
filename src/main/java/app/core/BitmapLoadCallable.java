/*
 * Wraps one bitmap request to a DataSourceBitmapLoader as a Callable, so an executor can run it
 * and return the loaded bitmap.
 */
package app.core;

import android.net.Uri;

import androidx.media3.datasource.DataSourceBitmapLoader;

import java.util.concurrent.Callable;

public final class BitmapLoadCallable implements Callable {
    public final int kind;
    public final DataSourceBitmapLoader loader;
    public final Object source;

    /**
     * The source must be a byte[] when kind is 0 and a Uri otherwise, or call throws
     * ClassCastException.
     */
    public BitmapLoadCallable(DataSourceBitmapLoader dataSourceBitmapLoader, Object obj, int kind) {
        this.kind = kind;
        this.loader = dataSourceBitmapLoader;
        this.source = obj;
    }

    @Override
    public final Object call() throws Exception {
        // kind 0 decodes raw bytes, any other kind loads from a Uri
        switch (this.kind) {
            case 0:
                // get() blocks until the loader's future finishes, and a failed load is thrown out
                // of call.
                return this.loader.decodeBitmap((byte[]) this.source).get();
            default:
                return this.loader.loadBitmap((Uri) this.source).get();
        }
    }
}
