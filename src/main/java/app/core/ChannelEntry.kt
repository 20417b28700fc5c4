package app.core

/** One entry of the shared live player's playlist; value equality over all eight fields. */
data class ChannelEntry(
    @JvmField val url: String,
    @JvmField val name: String,
    @JvmField val logo: String,
    @JvmField val category: String,
    @JvmField val epgAlias: String,
    @JvmField val streamId: Int,
    @JvmField val epgChannelId: String,
    @JvmField val categoryId: String
) {
    /**
     * Bit 32 of defaultMask makes streamId 0 in place of the given value; the EPG fields start as
     * empty strings.
     */
    constructor(streamId: Int, defaultMask: Int, url: String, name: String, logo: String, category: String) :
        this(url, name, logo, category, "", if ((defaultMask and 32) != 0) 0 else streamId, "", "")
}
