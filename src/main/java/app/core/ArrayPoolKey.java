/*
 * Keys a pool of arrays by element class and length: two keys with the same size and the same
 * array class are equal and hash alike. offer hands the key back to its KeyPool for reuse once a
 * lookup is done with it.
 */
package app.core;

public final class ArrayPoolKey implements Poolable {
    public final KeyPool pool;
    public int size;
    public Class arrayClass;

    public ArrayPoolKey(KeyPool keyPool) {
        this.pool = keyPool;
    }

    public final void offer() {
        this.pool.offer(this);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ArrayPoolKey)) {
            return false;
        }
        ArrayPoolKey arrayPoolKey = (ArrayPoolKey) obj;
        return this.size == arrayPoolKey.size && this.arrayClass == arrayPoolKey.arrayClass;
    }

    public final int hashCode() {
        int i = this.size * 31;
        Class cls = this.arrayClass;
        return i + (cls != null ? cls.hashCode() : 0);
    }

    public final String toString() {
        return "Key{size=" + this.size + "array=" + this.arrayClass + "}";
    }
}
