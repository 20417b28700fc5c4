package app.core

/** One row of the recordings list: a Drive recording (uri) or a local file (path). */
data class RecordingItem(
    @JvmField val title: String,
    @JvmField val meta: String,
    @JvmField val uri: String = "",
    @JvmField val path: String = ""
) {
    // Names the list and its key handling read for the same values.
    @JvmField val name: String = title
    /**
     * first and second repeat title and meta for readers that take the row as a pair.
     */
    @JvmField val first: String = title
    @JvmField val second: String = meta
}
