package app.core;

/** An entry of a chooser list: its id (e.g. the emulator system of the kids games) and its rank, highest first. */
public final class ItemInfo {
    /**
     * The id is stored as given; null is not rejected.
     */
    public final String id;
    public final int rank;

    public ItemInfo(String id, int rank) {
        this.id = id;
        this.rank = rank;
    }
}
