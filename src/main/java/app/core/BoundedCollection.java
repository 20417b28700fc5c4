package app.core;

/**
 * Base type of CapacityList: keeps the size limit it was created with.
 */
public class BoundedCollection {
    /**
     * final, so the limit cannot change after construction.
     */
    public final int maxSize;

    public BoundedCollection(int maxSize) {
        this.maxSize = maxSize;
    }
}
