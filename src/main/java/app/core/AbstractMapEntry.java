/*
 * Gives Map.Entry subclasses final equals, hashCode and toString that use only getKey and
 * getValue, so two entries with equal keys and values match whatever their classes.
 */
package app.core;

import java.util.Map;

public abstract class AbstractMapEntry implements Map.Entry {
    @Override
    public final boolean equals(Object o2) {
        boolean zvalues = false;
        if(o2 instanceof Map.Entry) {
            Map.Entry object = (Map.Entry)o2;
            if (com.google.common.base.Objects.equal(getKey(), object.getKey()) && com.google.common.base.Objects.equal(this.getValue(), object.getValue())) {
                zvalues = true;
            }
        }

        return zvalues;
    }

    @Override
    public final int hashCode() {
        Object key = this.getKey();
        Object val = this.getValue();
        // XORs the key and value hashes, with null counting as 0, so an entry whose key and value
        // are equal hashes to 0.
        return (key == null ? 0 : key.hashCode()) ^ (val == null ? 0 : val.hashCode());
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
