/*
 * Array map that caches its hashCode and clears the cache in each overridden mutator, so the hash
 * is recomputed on the first request after a change.
 */
package app.core;

public final class CachedHashSet extends androidx.collection.ArrayMap {
    /**
     * Zero means not yet computed, so a map whose real hash is 0 is rehashed on every call.
     */
    public int cachedHash;

    public CachedHashSet(int i) {
        super(i);
    }

    @Override
    public final void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public final void putAll(androidx.collection.SimpleArrayMap subscriptionMap) {
        this.cachedHash = 0;
        super.putAll(subscriptionMap);
    }

    @Override
    public final Object removeAt(int i) {
        this.cachedHash = 0;
        return super.removeAt(i);
    }

    @Override
    public final int hashCode() {
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public final Object setValueAt(int i, Object obj) {
        this.cachedHash = 0;
        return super.setValueAt(i, obj);
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        this.cachedHash = 0;
        return super.put(obj, obj2);
    }
}
