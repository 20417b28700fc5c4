package app.core;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates a read-only list by index, from index on.
 */
public final class IndexedIterator extends ReadOnlyIterator {
    public int index;
    public final List list;

    /**
     * index may start anywhere. A start at or past size gives an empty iteration.
     */
    public IndexedIterator(int index, List list) {
        this.index = index;
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.list.size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.index;
        this.index = i + 1;
        // The list is read at each step, so changes to it show up in the iteration.
        return this.list.get(i);
    }
}
