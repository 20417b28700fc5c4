package app.core

/**
 * Value type whose equality and hash cover all eight fields.
 * Parameter order differs from field order: the two longs, createdAt and sizeBytes, come
 * first.
 */
data class RecordingEntry(
    @JvmField val startedMs: Long,
    @JvmField val sizeBytes: Long,
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val fileName: String,
    @JvmField val treeDocumentUri: String,
    @JvmField val mimeType: String,
    @JvmField val status: String
) {
    // Names the recordings store and list read for the same values.
    @JvmField val createdAt: Long = startedMs
    /**
     * dateMillis, like createdAt, repeats startedMs. Body properties are left out of equals and
     * copy.
     */
    @JvmField val dateMillis: Long = startedMs
    @JvmField val channelName: String = name
    /**
     * uri repeats treeDocumentUri and path repeats fileName, so neither can differ from its
     * source.
     */
    @JvmField val uri: String = treeDocumentUri
    @JvmField val path: String = fileName
}
