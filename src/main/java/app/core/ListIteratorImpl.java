package app.core;

import java.util.List;

/**
 * List iterator of a read-only list, starting at index.
 */
public final class ListIteratorImpl extends IndexedListIterator {
    public final List list;

    public ListIteratorImpl(List list, int index) {
        // The size is taken once here, so the list must not change size during iteration.
        super(list.size(), index);
        this.list = list;
    }

    @Override
    public final Object get(int i) {
        return this.list.get(i);
    }
}
