package app.core;

import java.util.ArrayDeque;

public final class HttpUrlLoader implements ModelLoader {
    /**
     * Registers a default timeout of 2500 under Glide's timeout key; the value read from options
     * is passed to every stream fetcher.
     */
    public static final RequestOption TIMEOUT_OPTION = RequestOption.of("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public final ValueHolder2 modelCache;

    public HttpUrlLoader(ValueHolder2 valueHolder2) {
        this.modelCache = valueHolder2;
    }

    /**
     * Every model is accepted.
     */
    @Override
    public final boolean canHandle(Object obj) {
        UrlModel url = (UrlModel) obj;
        return true;
    }

    @Override
    public final ModelLoadEntry createLoadEntry(Object obj, int i, int i2, Options options) {
        UrlModel url = (UrlModel) obj;
        ValueHolder2 valueHolder2 = this.modelCache;
        if (valueHolder2 != null) {
            // The lookup key goes back to the pool straight after get, so a fresh key is built for
            // put. Cached models replace equal new ones, so equal URLs share one instance.
            PooledModelKey key = PooledModelKey.of(url);
            SizedCache cache = (ModelCacheStore) valueHolder2.cache;
            Object cached = cache.get(key);
            ArrayDeque arrayDeque = PooledModelKey.pool;
            synchronized (arrayDeque) {
                arrayDeque.offer(key);
            }
            UrlModel cachedUrl = (UrlModel) cached;
            if (cachedUrl == null) {
                cache.put(PooledModelKey.of(url), url);
            } else {
                url = cachedUrl;
            }
        }
        return new ModelLoadEntry(url, new UrlStreamFetcher(url, ((Integer) options.getOptionValue(TIMEOUT_OPTION)).intValue()));
    }
}
