/*
 * Builder that gathers elements through append and yields a Guava ImmutableList; default capacity
 * is 4.
 */
package app.core;

import com.google.common.collect.ImmutableList;

public final class ImmutableListBuilder extends ListBuilder {

    public ImmutableListBuilder() {
        super(4);
    }

    public ImmutableListBuilder(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Builds an immutable list of the elements added so far.
     */
    public final ImmutableList build() {
        forceCopy = true;
        Object[] contents = this.contents;
        // Only the first size slots are copied, and Guava's copyOf rejects null elements with
        // NullPointerException.
        return ImmutableList.copyOf(java.util.Arrays.copyOf(contents, size));
    }

    @Override
    public final ListBuilder add(Object element) {
        append(element);
        return this;
    }
}
