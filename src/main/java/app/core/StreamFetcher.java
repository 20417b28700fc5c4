package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The fetcher UriLoaderFactory hands out for a MediaStore uri (API 29 and up): on legacy external
 * storage it looks up the file path and loads it through the file loader, otherwise it loads the uri
 * itself through the uri loader (asking for the original on API 29 when media location access is
 * granted). The actual fetch is done by the delegate fetcher that loader returns.
 */
public final class StreamFetcher implements DataFetcher {
    public final Context context;
    public final ModelLoader fileLoader;
    public final ModelLoader uriLoader;
    public final Uri uri;
    public final int width;
    public final int height;
    public final Options options;
    public final Class dataClass;
    /**
     * These are volatile because cancel and cleanup may come from another thread than loadData,
     * and must see the delegate once it is set.
     */
    private volatile boolean cancelled;
    private volatile DataFetcher delegate;

    public StreamFetcher(Context context, ModelLoader fileLoader, ModelLoader uriLoader, Uri uri, int width, int height, Options options, Class dataClass) {
        // The application context is kept, so a fetcher held by a pending load does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.uriLoader = uriLoader;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.options = options;
        this.dataClass = dataClass;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        try {
            ModelLoader.LoadData loadData;
            // Legacy storage still exposes real file paths, so the DATA column can be read and the
            // file opened directly.
            if (Environment.isExternalStorageLegacy()) {
                loadData = fileLoader.buildLoadData(filePath(), width, height, options);
            } else {
                Uri toLoad = uri;
                // setRequireOriginal asks for the unredacted file, location metadata included, and
                // needs ACCESS_MEDIA_LOCATION. Here it is only done below API 30.
                if (Build.VERSION.SDK_INT < 30 && context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    toLoad = MediaStore.setRequireOriginal(uri);
                }
                loadData = uriLoader.buildLoadData(toLoad, width, height, options);
            }
            DataFetcher fetcher = loadData == null ? null : loadData.fetcher;
            // When no loader accepts the model, the failure is reported rather than leaving the
            // callback unanswered.
            if (fetcher == null) {
                callback.onLoadFailed(new IllegalArgumentException("Failed to build fetcher for: " + uri));
                return;
            }
            // The delegate is published before the cancelled check. A racing cancel then either
            // sees the delegate or is seen here, and the delegate gets cancelled either way.
            delegate = fetcher;
            if (cancelled) {
                cancel();
            } else {
                fetcher.loadData(priority, callback);
            }
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    private File filePath() throws FileNotFoundException {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            // A uri with no row, such as deleted media, is reported as a missing file.
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException("Failed to media store entry for: " + uri);
            }
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            if (TextUtils.isEmpty(path)) {
                throw new FileNotFoundException("File path was empty in media store for: " + uri);
            }
            return new File(path);
        }
    }

    @Override
    public void cleanup() {
        // The delegate is read once into a local, so a change between the check and the call
        // cannot hit null.
        DataFetcher fetcher = delegate;
        if (fetcher != null) {
            fetcher.cleanup();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        DataFetcher fetcher = delegate;
        if (fetcher != null) {
            fetcher.cancel();
        }
    }

    @Override
    public Class getDataClass() {
        return dataClass;
    }

    @Override
    public DataSource getDataSource() {
        // The data comes from device storage, whichever loader fetched it.
        return DataSource.LOCAL;
    }
}
