package app.core;

import java.util.Arrays;

/**
 * Array-backed builder base (Guava's ImmutableCollection.ArrayBasedBuilder): elements go into
 * contents, which grows as needed; forceCopy makes the next append copy the array first, because a
 * built list may share it.
 */
public abstract class ListBuilder {
    public Object[] contents;
    public int size;
    public boolean forceCopy;

    public ListBuilder(int initialCapacity) {
        this.contents = new Object[initialCapacity];
    }

    public final void append(Object element) {
        com.google.common.base.Preconditions.checkNotNull(element);
        int minCapacity = this.size + 1;
        if (this.contents.length < minCapacity) {
            // Grows by half plus one, e.g. 4 becomes 7. If that is still too short, the next power
            // of two at least minCapacity is used.
            int newCapacity = this.contents.length + (this.contents.length >> 1) + 1;
            if (newCapacity < minCapacity) {
                newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
            }
            // A size that overflows past Integer.MAX_VALUE turns negative and is capped there.
            if (newCapacity < 0) {
                newCapacity = Integer.MAX_VALUE;
            }
            this.contents = Arrays.copyOf(this.contents, newCapacity);
            // A fresh copy belongs only to this builder, so the pending copy is no longer needed.
            this.forceCopy = false;
        } else if (this.forceCopy) {
            this.contents = this.contents.clone();
            this.forceCopy = false;
        }
        this.contents[this.size++] = element;
    }

    public abstract ListBuilder add(Object element);
}
