/*
 * Glide model loader that accepts MediaStore Uris on API 29 and later. For each one it builds a
 * StreamFetcher from two delegate loaders, keyed by the Uri itself.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

public final class UriLoaderFactory
implements ModelLoader {
    public final Context context;
    public final ModelLoader firstLoader;
    public final ModelLoader secondLoader;
    public final Class dataClass;

    public UriLoaderFactory(Context context, ModelLoader firstLoader, ModelLoader secondLoader, Class dataClass) {
        // Keeps the application context so the loader does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.firstLoader = firstLoader;
        this.secondLoader = secondLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(Object model) {
        // Models are cast to Uri without a check, so callers must pass only Uris.
        Uri uri = (Uri)model;
        return Build.VERSION.SDK_INT >= 29 && RandomUtils.isMediaStoreUri(uri);
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, Options loadOptions) {
        Uri uri = (Uri)model;
        return new LoadData(new ObjectKey(uri), new StreamFetcher(this.context, this.firstLoader, this.secondLoader, uri, width, height, loadOptions, this.dataClass));
    }
}
