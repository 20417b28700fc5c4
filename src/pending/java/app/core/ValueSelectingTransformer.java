package app.core;

import com.google.common.collect.AbstractMapBasedMultimap;

/**
 * Merge function that keeps the second argument, so a later value replaces an earlier one.
 */
public final class ValueSelectingTransformer extends com.google.common.collect.e {
    public ValueSelectingTransformer(AbstractMapBasedMultimap multimap) {
        super(multimap);
    }

    @Override
    public final Object a(Object first, Object second) {
        return second;
    }
}
