package app.core;

import java.util.Iterator;

/**
 * Iterator of a read-only collection: remove is not supported.
 */
public abstract class ReadOnlyIterator implements Iterator {
    @Override
    public void remove() {
        // Subclasses supply hasNext and next. remove always throws.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
