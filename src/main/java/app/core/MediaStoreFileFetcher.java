/*
 * Glide data fetcher with two modes chosen by kind. Kind 0 treats source as a content Uri and
 * context as an Android Context, reads the file path from the "_data" column of the first row the
 * ContentResolver returns, and delivers a File. Any other kind treats context as a byte array and
 * source as a Decoder, and delivers what the decoder returns. Both modes report DataSource.LOCAL
 * and finish all their work inside loadData.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileNotFoundException;

public final class MediaStoreFileFetcher implements DataFetcher {
    /**
     * 0 selects the Uri path lookup; every other value selects the byte decode.
     */
    public final int kind;
    public final Object context;
    public final Object source;

    /**
     * Only the file path column is requested from the resolver.
     */
    public static final String[] projection =
            {
                    "_data"
            };

    public MediaStoreFileFetcher(int i, Object context, Object source) {
        this.kind = i;
        this.context = context;
        this.source = source;
    }

    private final void reset() {
    }

    private final void dispose() {
    }

    private final void release() {
    }

    private final void clear() {
    }

    @Override
    public final void cancel() {
        switch (this.kind) {
            case 0:
            default:
        }
    }

    @Override
    public final void cleanup() {
        switch (this.kind) {
            case 0:
            default:
        }
    }

    @Override
    public final Class getDataClass() {
        switch (this.kind) {
            case 0:
                return File.class;
            default:
                // For the decode mode, the data class is whatever type the decoder reports.
                return ((Decoder) this.source).getType();
        }
    }

    @Override
    public final DataSource getDataSource() {
        switch (this.kind) {
            case 0:
            default:
                return DataSource.LOCAL;
        }
    }

    @Override
    public final void loadData(Priority priority, com.bumptech.glide.load.data.DataFetcher.DataCallback dataCallback) {
        switch (this.kind) {
            case 0:
                ContentResolver contentResolver = ((Context) this.context).getContentResolver();
                Cursor query =
                        contentResolver.query((Uri) this.source, projection, null,
                                null, null);
                String str = null;
                if (query != null) {
                    try {
                        // Only the first row is read, and an empty cursor leaves str null.
                        if (query.moveToFirst()) {
                            str = query.getString(query.getColumnIndexOrThrow("_data"));
                        }
                    } finally {
                        // Closes the cursor even when getColumnIndexOrThrow throws because the
                        // column is missing.
                        query.close();
                    }
                }
                // A null cursor, no rows or an empty path all end here with a
                // FileNotFoundException naming the Uri.
                if (TextUtils.isEmpty(str)) {
                    dataCallback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + ((Uri) this.source)));
                    return;
                } else {
                    dataCallback.onDataReady(new File(str));
                    return;
                }
            default:
                // Decoding runs on the calling thread and its result goes straight to onDataReady;
                // an exception from decode propagates to the caller instead of reaching
                // onLoadFailed.
                dataCallback.onDataReady(((Decoder) this.source).decode((byte[]) this.context));
        }
    }
}
