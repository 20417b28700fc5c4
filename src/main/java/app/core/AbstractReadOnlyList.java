/*
 * Gives subclasses a java.util.List whose add, addAll, remove and set always throw
 * UnsupportedOperationException, so only the read operations work. equals, hashCode and indexOf
 * walk the list through iterator(), which returns an IndexedIterator over this list starting at 0.
 * lastIndexOf walks backward through a ListIteratorImpl opened at size(). subList returns a
 * SubList view over this same instance, so each read path depends on the subclass's size and
 * elements.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractReadOnlyList extends kotlin.collections.AbstractCollection implements List {
    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(int index, Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Matches any List of the same size whose elements are pairwise equal in order;
     * Intrinsics.areEqual makes a null element equal only to null, so [1, null] equals an
     * ArrayList [1, null]. Checking size first guarantees otherIterator never runs out inside the
     * loop.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result = other == this;
        if (result) {
            return true;
        }
        if (!(other instanceof List)) {
            return false;
        }
        Collection otherList = (Collection) other;
        if (size() != otherList.size()) {
            return false;
        }
        Iterator otherIterator = otherList.iterator();
        Iterator thisIterator = iterator();
        while (thisIterator.hasNext()) {
            Object thisElement = thisIterator.next();
            Object otherElement = otherIterator.next();
            if (!Intrinsics.areEqual(thisElement, otherElement)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the java.util.List hash formula, so equal lists of any implementation hash alike: for
     * [1, 2] the result goes 1, then 1*31+1 = 32, then 32*31+2 = 994.
     */
    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int result = 1;
        while (it.hasNext()) {
            Object next = it.next();
            int nextHash = next != null ? next.hashCode() : 0;
            result = nextHash + (result * 31);
        }
        return result;
    }

    /**
     * Returns the 0-based position of the first equal element, or -1 when there is none or the
     * list is empty.
     */
    @Override
    public int indexOf(Object element) {
        Iterator it = iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                return -1;
            }
            Object next = it.next();
            if (Intrinsics.areEqual(next, element)) {
                return i;
            } else {
                i++;
            }
        }
    }

    @Override
    public Iterator iterator() {
        return new IndexedIterator(0, this);
    }

    /**
     * Walks backward from the end; after previous() returns a match, nextIndex() is that element's
     * index, so for [a, b, a] searching a gives 2.
     */
    @Override
    public int lastIndexOf(Object element) {
        ListIterator it = listIterator(size());
        int index;
        while (true) {
            if (!it.hasPrevious()) {
                index = -1;
                break;
            }
            Object prev = it.previous();
            if (Intrinsics.areEqual(prev, element)) {
                index = it.nextIndex();
                break;
            }
        }
        return index;
    }

    @Override
    public final ListIterator listIterator() {
        return new ListIteratorImpl(this, 0);
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * The indexes are passed straight to SubList without being checked here.
     */
    @Override
    public final List subList(int fromIndex, int toIndex) {
        return new SubList(this, fromIndex, toIndex);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ListIteratorImpl(this, index);
    }
}
