/*
 * Gson allocator that refuses every class, throwing UnsupportedOperationException with the
 * requested class in the message instead of creating an instance.
 */
package app.core;

public final class UnallocatableFactory extends com.google.gson.internal.UnsafeAllocator {
    @Override
    public final <T> T newInstance(Class<T> cls) {
        throw new UnsupportedOperationException("Cannot allocate " + cls);
    }
}
