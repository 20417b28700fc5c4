/*
 * Iterates a LinkedEntryMap's entries from its start along next links and keeps the last returned
 * entry in current. The map reports removals through supportRemove. When the removed entry is the
 * current one, the iterator steps back to its predecessor so that the next call continues
 * correctly.
 */
package app.core;

import java.util.Iterator;

public final class LinkedNodeIterator extends RemovalSupport implements Iterator {
    public final LinkedEntryMap map;
    public LinkedEntry current;
    public boolean first = true;

    public LinkedNodeIterator(LinkedEntryMap map) {
        this.map = map;
    }

    @Override // app.core.RemovalSupport
    public final void supportRemove(LinkedEntry linkedEntry) {
        LinkedEntry linkedEntry2 = this.current;
        if (linkedEntry != linkedEntry2) {
            return;
        }
        // Step back so the next call continues after the removed entry
        LinkedEntry linkedEntry3 = linkedEntry2.previous;
        this.current = linkedEntry3;
        // If the removed entry had no predecessor, first is set again, so the next call restarts
        // from the map's start.
        this.first = linkedEntry3 == null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.first) {
            return this.map.start != null;
        }
        LinkedEntry linkedEntry = this.current;
        // hasNext is false once current is the last entry or null.
        return (linkedEntry == null || linkedEntry.next == null) ? false : true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.first) {
            this.first = false;
            this.current = this.map.start;
        } else {
            LinkedEntry linkedEntry = this.current;
            // Once current is null, further calls keep returning null instead of throwing.
            this.current = linkedEntry != null ? linkedEntry.next : null;
        }
        return this.current;
    }
}
