package app.core;

/**
 * A map kept as a doubly linked list of LinkedEntry; start is its first entry, null when empty.
 */
public class LinkedEntryMap {
    /**
     * Must be updated whenever the first entry is removed or replaced.
     */
    public LinkedEntry start;
}
