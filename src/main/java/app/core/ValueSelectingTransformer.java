package app.core;

import com.google.common.collect.Multimap;

/**
 * Iterator over the multimap's values: of each key/value pair it keeps the second argument.
 */
public final class ValueSelectingTransformer extends MultimapIterator {
    public ValueSelectingTransformer(Multimap multimap) {
        super(multimap);
    }

    @Override
    public final Object a(Object first, Object second) {
        return second;
    }
}
