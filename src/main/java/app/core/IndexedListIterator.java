/*
 * Walks a fixed-size sequence by position and leaves the lookup of each element to the subclass's
 * get method. The cursor sits between elements: next reads at index and then moves right, and
 * previous moves left and then reads. add and set are rejected.
 */
package app.core;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends ReadOnlyIterator implements ListIterator {
    public final int size;
    public int index;

    public IndexedListIterator(int size, int position) {
        FutureHelper.checkPositionIndex(position, size);
        this.size = size;
        this.index = position;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * Subclasses return the element at a position from 0 to size-1; next and previous call it only
     * after their bounds checks.
     */
    public abstract Object get(int i);

    @Override // java.util.ListIterator, java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads at the old index after advancing: with index 2, next returns get(2) and leaves
        // index at 3, so nextIndex then reports 3.
        int i = this.index;
        this.index = i + 1;
        return get(i);
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.index;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Decrements before reading, so calling next and then previous returns the same element
        // twice.
        int i = this.index - 1;
        this.index = i;
        return get(i);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
