/*
 * Holds a MessageDigest so Glide's FactoryPools can pool and reuse it; each instance gets its own
 * StateVerifier at construction, which getVerifier hands to the pool to track recycling.
 */
package app.core;

import java.security.MessageDigest;

public final class DigestHasher implements com.bumptech.glide.util.pool.FactoryPools.Poolable {
    public final com.bumptech.glide.util.pool.StateVerifier buffer = com.bumptech.glide.util.pool.StateVerifier.newInstance();
    public final MessageDigest digest;

    public DigestHasher(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override 
    public final com.bumptech.glide.util.pool.StateVerifier getVerifier() {
        return buffer;
    }
}
