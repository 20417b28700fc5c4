/*
 * Hash key made of up to three classes, where the third may be null.
 */
package app.core;

public final class MultiClassKey {
    /**
     * Fields are mutable and start null with the no-arg constructor. The first two must be set
     * before equals or hashCode runs, and a key should not change while stored in a hash map.
     */
    public Class firstClass;
    public Class secondClass;
    public Class thirdClass;

    public MultiClassKey() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        return this.firstClass.equals(multiClassKey.firstClass) && this.secondClass.equals(multiClassKey.secondClass) && com.bumptech.glide.util.Util.bothNullOrEqual(this.thirdClass, multiClassKey.thirdClass);
    }

    @Override
    public final int hashCode() {
        // Computed as (first*31 + second)*31 plus the third's hash, or plus 0 when the third is
        // null.
        int hashCode = ((this.firstClass.hashCode() * 31) + this.secondClass.hashCode()) * 31;
        Class cls = this.thirdClass;
        return hashCode + (cls != null ? cls.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "MultiClassKey{first=" + this.firstClass + ", second=" + this.secondClass + "}";
    }

    public MultiClassKey(Class cls, Class cls2, Class cls3) {
        this.firstClass = cls;
        this.secondClass = cls2;
        this.thirdClass = cls3;
    }
}
