/*
 * Adapts AbstractMap for subclasses that supply entries, keys and size through abstract getters:
 * entrySet, keySet and size are final and forward to getEntries, getKeys and getSize. values
 * forwards to the overridable getValues, which by default uses AbstractMap's own values view,
 * built on entrySet.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class EntryMap extends AbstractMap implements Map {

    public abstract Set getEntries();

    public Collection<Object> getValues() {
        return super.values();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set<Entry<Object, Object>> entrySet() {
        return getEntries();
    }

    public abstract Set getKeys();

    public abstract int getSize();

    @Override // java.util.AbstractMap, java.util.Map
    public final Set<Object> keySet() {
        return getKeys();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return getSize();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Collection<Object> values() {
        return getValues();
    }
}
