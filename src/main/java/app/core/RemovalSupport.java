package app.core;

/**
 * Told when an entry is removed from a linked entry map, so an iterator over it can step past the
 * removed entry.
 */
public abstract class RemovalSupport {
    /**
     * Called with the removed entry, so an iterator positioned on it can move past it.
     */
    public abstract void supportRemove(LinkedEntry linkedEntry);
}
