package app.core;

/**
 * A pooled key that puts itself back into its pool.
 */
public interface Poolable {
    /**
     * After offer, the pool may hand this same object to another user.
     */
    void offer();
}
