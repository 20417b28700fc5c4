/*
 * Iterates ints from a start to an inclusive end by a signed step, as a read-only Iterator whose
 * next() boxes each value.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RangeIterator implements Iterator {
    public final int step;
    public final int end;
    public boolean hasNext;
    public int next;

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        return nextInt();
    }

    /**
     * Returns next and advances it by step. Reaching end clears hasNext instead of advancing, so
     * end itself comes out once; for example, (1, 7, 3) yields 1, 4, 7.
     */
    public final int nextInt() {
        int i = this.next;
        if (i == this.end) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + i;
        }
        return i;
    }

    public RangeIterator(int i, int i2, int i3) {
        this.step = i3;
        this.end = i2;
        boolean z = true;
        // A range that points away from the step is empty: start 5, end 1 and step 1 begin with
        // hasNext false and next set to end.
        if (i3 > 0 ? i > i2 : i < i2) {
            z = false;
        }
        this.hasNext = z;
        this.next = !z ? i2 : i;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
