package app.core;

import java.security.MessageDigest;

/**
 * Wraps a MessageDigest together with its own provider state, created once per instance.
 */
public final class DigestHasher implements StateProvider {
    public final ProviderState buffer = new ProviderState();
    public final MessageDigest digest;

    public DigestHasher(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    /**
     * Returns the same state object on every call, never a new one.
     */
    @Override 
    public final ProviderState getState() {
        return buffer;
    }
}
