/*
 * Named request option that identifies itself by key alone and writes its key and a value into a
 * cache-key digest through a CacheKeyUpdater. Options built with of() use an updater that does
 * nothing, so they leave the digest unchanged.
 */
package app.core;

import android.text.TextUtils;

import com.bumptech.glide.load.Option.CacheKeyUpdater;
import java.security.MessageDigest;

public final class RequestOption {
    public static final CacheKeyUpdater DEFAULT_INSTANCE = (keyBytes, value, messageDigest) -> {
    };
    public final String key;
    private volatile byte[] keyBytes;
    public final Object value;
    public final CacheKeyUpdater updater;

    public RequestOption(String str, Object obj, CacheKeyUpdater updater) {
        // TextUtils.isEmpty rejects both a null key and an empty one.
        if (!TextUtils.isEmpty(str)) {
            this.key = str;
            this.value = obj;
            this.updater = updater;
            return;
        }
        throw new IllegalArgumentException("Must not be null or empty");
    }

    public static RequestOption of(String str, Object obj) {
        return new RequestOption(str, obj, DEFAULT_INSTANCE);
    }

    public final void updateDigest(Object obj, MessageDigest messageDigest) {
        CacheKeyUpdater cacheKeyUpdater = this.updater;
        // The key is encoded once with Key.CHARSET and the bytes are kept in the volatile field
        // for later digests.
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(com.bumptech.glide.load.Key.CHARSET);
        }
        cacheKeyUpdater.update(this.keyBytes, obj, messageDigest);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hash use only the key, so two options with the same key but different
        // values or updaters count as equal.
        if (obj instanceof RequestOption) {
            return this.key.equals(((RequestOption) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.concat(new StringBuilder("Option{key='"), this.key, "'}");
    }
}
