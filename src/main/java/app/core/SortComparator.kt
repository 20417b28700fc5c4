package app.core

/** Orders the kids catalog entries by title, ignoring case. */
class SortComparator(val activity: Any, val kind: Int) : Comparator<MediaItem2> {
    /**
     * activity and kind do not affect the order; "avatar" and "Avatar" compare equal.
     */
    override fun compare(a: MediaItem2, b: MediaItem2): Int =
        String.CASE_INSENSITIVE_ORDER.compare(a.title(), b.title())
}
