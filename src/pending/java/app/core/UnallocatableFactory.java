package app.core;

/**
 * Refuses every class. Each allocate call throws an exception that names the class.
 */
public final class UnallocatableFactory extends Checks {
    @Override
    public final Object allocate(Class cls) {
        throw new UnsupportedOperationException("Cannot allocate " + cls);
    }
}
