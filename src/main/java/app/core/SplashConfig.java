package app.core;

/** Result of an account check against player_api: valid, expired, the expiry text and a message. */
public final class SplashConfig {
    public final boolean valid;
    public final boolean expired;
    public final String expirationText;
    /** The expiry text under the name the cache service reads. */
    public final String profiles;
    public final String message;

    public SplashConfig(boolean valid, boolean expired, String expirationText, String message) {
        this.valid = valid;
        this.expired = expired;
        this.expirationText = expirationText;
        this.profiles = expirationText;
        this.message = message;
    }

    /** Kotlin-style defaults: not expired, and a null text or message becomes "". */
    public SplashConfig(boolean valid, String expirationText, int mask, String message) {
        // mask is not read; this constructor always sets expired to false.
        this(valid, false, expirationText == null ? "" : expirationText, message == null ? "" : message);
    }
}
