/*
 * Live, remove-only view of a kotlin MapBuilder's values: queries and removals go straight to the
 * backing builder, so each change shows in both. Adding is not supported. removeAll and retainAll
 * run the builder's mutability check first, then use AbstractCollection's iterator loop, which
 * removes through the builder's values iterator.
 */
package app.core;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.builders.MapBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class MapBuilderValues extends AbstractCollection implements Collection {
    public final MapBuilder backing;

    public MapBuilderValues(MapBuilder mapBuilder) {
        Intrinsics.checkNotNullParameter(mapBuilder, "backing");
        this.backing = mapBuilder;
    }

    @Override
    public final boolean add(Object obj) {
        // A value cannot be added without a key, so add and addAll always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        // Membership is tested by value through containsValue, not by key.
        return this.backing.containsValue(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        MapBuilder mapBuilder = this.backing;
        mapBuilder.getClass();
        return mapBuilder.valuesIterator$kotlin_stdlib();
    }

    @Override
    public final boolean remove(Object obj) {
        MapBuilder mapBuilder = this.backing;
        mapBuilder.getClass();
        // Removes by value, not by key, and returns the builder's result.
        return mapBuilder.removeValue$kotlin_stdlib(obj);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        // The builder's mutability check runs before any element is examined.
        this.backing.checkIsMutable$kotlin_stdlib();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "elements");
        this.backing.checkIsMutable$kotlin_stdlib();
        return super.retainAll(collection);
    }

    @Override
    public final int size() {
        return this.backing.size();
    }
}
