/*
 * Presents a live, predicate-filtered view of a sorted set, using the inherited unfiltered set and
 * predicate fields. Each range view wraps the matching range of the underlying set in a new
 * filtered view with the same predicate, and comparator comes straight from the underlying set.
 */
package app.core;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSet implements SortedSet {

    public FilteredSortedSet(Set set, com.google.common.base.Predicate filter) {
        super(set, filter);
    }

    @Override // java.util.SortedSet
    public final Comparator comparator() {
        return ((SortedSet) this.unfiltered).comparator();
    }

    @Override // java.util.SortedSet
    public final Object first() {
        // Scans in ascending order and returns the first accepted element; the getClass calls make
        // a null iterator or predicate fail at once with NullPointerException, and
        // NoSuchElementException is thrown when nothing is accepted.
        Iterator it = this.unfiltered.iterator();
        it.getClass();
        com.google.common.base.Predicate filter = this.predicate;
        filter.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (filter.apply(next)) {
                return next;
            }
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.SortedSet
    public final SortedSet headSet(Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).headSet(toElement), this.predicate);
    }

    @Override // java.util.SortedSet
    public final Object last() {
        // Walks downward: it takes the largest element and, if the predicate rejects it, narrows
        // to the head set strictly below it. E.g. with {1,2,3,4} and only odd values accepted, 4
        // is rejected and 3 is returned. If every element is rejected, last on the empty head set
        // throws NoSuchElementException.
        Object next;
        SortedSet sortedSet = (SortedSet) this.unfiltered;
        while (true) {
            next = sortedSet.last();
            if (this.predicate.apply(next)) {
                break;
            }
            sortedSet = sortedSet.headSet(next);
        }
        return next;
    }

    @Override // java.util.SortedSet
    public final SortedSet subSet(Object fromElement, Object toElement) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).subSet(fromElement, toElement), this.predicate);
    }

    @Override // java.util.SortedSet
    public final SortedSet tailSet(Object fromElement) {
        return new FilteredSortedSet(((SortedSet) this.unfiltered).tailSet(fromElement), this.predicate);
    }
}
