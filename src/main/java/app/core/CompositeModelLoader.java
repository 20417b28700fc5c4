package app.core;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import androidx.core.util.Pools;

public final class CompositeModelLoader implements ModelLoader {
    /**
     * 0 is asset URIs, 1 the loader list, and any other value the resource-id path; the
     * two-argument constructor uses 2.
     */
    public final int mode;
    public final Object field1;
    public final Object field2;

    public CompositeModelLoader(int mode, Object field1, Object field2) {
        this.mode = mode;
        this.field1 = field1;
        this.field2 = field2;
    }

    /**
     * field2 receives the Resources and field1 the inner loader, the reverse of the parameter
     * order.
     */
    public CompositeModelLoader(Resources resources, ModelLoader modelLoader) {
        mode = 2;
        this.field2 = resources;
        this.field1 = modelLoader;
    }

    private LoadData buildLoadData(Integer n, int n2, int n3, Options options) {
        Uri uri = null;
        try {
            Resources resources = (Resources) this.field2;
            String path = "android.resource://" + resources.getResourcePackageName(n) + '/' + resources.getResourceTypeName(n) + '/' + resources.getResourceEntryName(n);
            Uri uri2 = Uri.parse(path);
            uri = uri2;
        } catch (Resources.NotFoundException exp1) {
            Log.isLoggable("ResourceLoader", Log.WARN);
        }
        // An id that cannot be resolved yields null load data instead of an exception.
        if (uri != null) {
            return ((ModelLoader) field1).buildLoadData(uri, n2, n3, options);
        }
        return null;
    }

    @Override
    public LoadData buildLoadData(Object model, int n, int n3, Options h) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                return buildLoadData((Integer) model, n, n3, h);
            }
            int size = ((ArrayList) this.field1).size();
            ArrayList list = new ArrayList(size);
            Key key = null;
            for (int i = 0; i < size; i++) {
                ModelLoader modelLoader = (ModelLoader) ((ArrayList) this.field1).get(i);
                // Loaders that do not handle the model or return null are skipped; the source key
                // comes from the last loader that produced data, overwriting earlier ones.
                if (modelLoader.handles(model)) {
                    LoadData loadData = modelLoader.buildLoadData(model, n, n3, h);
                    if (loadData != null) {
                        list.add(loadData.fetcher);
                        key = loadData.sourceKey;
                    }
                }
            }
            // Null unless at least one fetcher was gathered; the MultiFetcher also receives the
            // Pools.Pool held in field2.
            if (!list.isEmpty() && key != null) {
                MultiFetcher multiFetcher = new MultiFetcher(list, (Pools.Pool) this.field2);
                return new LoadData(key, multiFetcher);
            }
            return null;
        }
        Uri uri = (Uri) model;
        String assetPath = uri.toString().substring("file:///android_asset/".length());
        ObjectKey holder = new ObjectKey(uri);
        AssetManager assetManager = (AssetManager) this.field1;
        DataFetcher fetcher;
        // The asset fetcher factory picks the fetcher variant: the stream factory gives 0, any other
        // (the file descriptor factory) variant 1.
        switch (this.field2 instanceof AssetUriLoader.StreamFactory ? 0 : 1) {
            case 0:
                fetcher = new StreamAssetPathFetcher(assetManager, assetPath);
                break;
            default:
                fetcher = new FileDescriptorAssetPathFetcher(assetManager, assetPath);
                break;
        }
        return new LoadData(holder, fetcher);
    }

    @Override
    public boolean handles(Object model) {
        int mode = this.mode;
        if (mode != 0) {
            boolean handled;
            if (mode != 1) {
                return true;
            }
            handled = false;
            // True as soon as any listed loader handles the model; an empty list gives false.
            for (int i = 0; i < ((ArrayList) this.field1).size(); i++) {
                if (((ModelLoader) ((ArrayList) this.field1).get(i)).handles(model)) {
                    handled = true;
                    return handled;
                }
            }
            return handled;
        }
        Uri uri = (Uri) model;
        // Needs the file scheme and at least one path segment, the first being android_asset.
        return "file".equals(uri.getScheme()) && !(uri.getPathSegments().isEmpty()) && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public String toString() {
        String description = this.mode != 1 ? super.toString() : "MultiModelLoader{modelLoaders=" + Arrays.toString(((ArrayList) this.field1).toArray()) + '}';
        return description;
    }
}
