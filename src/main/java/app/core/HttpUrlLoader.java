/*
 * Glide ModelLoader that turns a GlideUrl into LoadData fetched by HttpUrlFetcher. When a
 * ModelCache is supplied, equal URLs are folded onto the first instance seen before the fetcher is
 * built. The timeout is taken from the request's Options.
 */
package app.core;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;

public final class HttpUrlLoader implements ModelLoader {
    /**
     * Read in buildLoadData as the fetcher timeout; requests that don't set this option get 2500.
     */
    public static final Option TIMEOUT_OPTION = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public final ValueHolder2 modelCache;

    public HttpUrlLoader(ValueHolder2 valueHolder2) {
        this.modelCache = valueHolder2;
    }

    @Override
    public final boolean handles(Object obj) {
        GlideUrl url = (GlideUrl) obj;
        // Accepts every GlideUrl.
        return true;
    }

    @Override
    public final LoadData buildLoadData(Object obj, int i, int i2, Options options) {
        GlideUrl url = (GlideUrl) obj;
        ValueHolder2 valueHolder2 = this.modelCache;
        // Width and height are always 0, so the cache is keyed on the URL alone; on a miss the URL
        // is stored as its own value.
        if (valueHolder2 != null) {
            ModelCache cache = (ModelCache) valueHolder2.cache;
            Object cached = cache.get(url, 0, 0);
            GlideUrl cachedUrl = (GlideUrl) cached;
            if (cachedUrl == null) {
                cache.put(url, 0, 0, url);
            } else {
                url = cachedUrl;
            }
        }
        return new LoadData(url, new HttpUrlFetcher(url, ((Integer) options.get(TIMEOUT_OPTION)).intValue()));
    }
}
