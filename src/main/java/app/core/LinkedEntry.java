/*
 * Immutable key/value pair usable as a Map.Entry, with next and previous links so entries can be
 * chained into a doubly linked list. Equality and hashing use both key and value, and the value
 * can never be replaced.
 */
package app.core;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public LinkedEntry next;
    public LinkedEntry previous;
    public final Object key;
    public final Object value;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Only another LinkedEntry can match, and only when both its key and its value are equal
        // by equals(). A different Map.Entry class with the same pair is never equal.
        if (!(obj instanceof LinkedEntry)) {
            return false;
        }
        LinkedEntry other = (LinkedEntry) obj;
        Object otherKey = other.key;
        Object ownKey = this.key;
        if (ownKey.equals(otherKey)) {
            Object ownValue = this.value;
            Object otherValue = other.value;
            if (ownValue.equals(otherValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        Object ownKey = this.key;
        Object ownValue = this.value;
        // XOR of the value and key hashes, so entries that are equal under equals() share a hash
        // code.
        return ownValue.hashCode() ^ ownKey.hashCode();
    }

    @Override
    public final Object setValue(Object newValue) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
