package app.core;

import com.google.common.collect.Multimap;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks a multimap's key/value pairs and returns what a makes of each pair; remove drops the last
 * pair from the multimap (Guava's AbstractMapBasedMultimap.Itr, over the public entries view).
 */
public abstract class MultimapIterator implements Iterator {
    public final Iterator entryIterator;

    public MultimapIterator(Multimap multimap) {
        // Gives one element per key/value pair, so a key with three values yields three.
        this.entryIterator = multimap.entries().iterator();
    }

    public abstract Object a(Object key, Object value);

    @Override
    public boolean hasNext() {
        return this.entryIterator.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = (Map.Entry) this.entryIterator.next();
        return a(entry.getKey(), entry.getValue());
    }

    @Override
    public void remove() {
        // Removes the pair from the backing multimap itself; calling it before next throws
        // IllegalStateException.
        this.entryIterator.remove();
    }
}
