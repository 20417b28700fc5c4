package app.core

// ════════════════════════ MODELOS ═════════════════════════

/**
 * All fields are final. hashCode dereferences every String field, so none of them may be null.
 */
data class Channel @JvmOverloads constructor(
    @JvmField val name: String,
    @JvmField val logo: String,
    @JvmField val url: String,
    @JvmField val epg: String,
    @JvmField val category: String = "",
    @JvmField val streamId: Int = 0,
    @JvmField val epgChannelId: String = "",
    @JvmField val categoryId: String = ""
) {
    // Names the screens read for the same values.
    @JvmField val streamUrl: String = url
    /**
     * The aliases are copied once at construction. All fields are val, so the aliases always equal
     * their sources.
     */
    @JvmField val logoUrl: String = logo
    @JvmField val groupTitle: String = category
    @JvmField val tvgId: String = epgChannelId
    @JvmField val number: Int = streamId
    @JvmField val key: String = name
    @JvmField val meta: String = category

    // Bits de defaultsMask marcam argumentos omitidos: 0x10 = categoria vazia, 0x20 = streamId 0.
    constructor(name: String, logo: String, url: String, epg: String, category: String, streamId: Int, defaultsMask: Int) :
        // Example: defaultsMask 0x30 gives category "" and streamId 0, whatever was passed. This
        // constructor always sets epgChannelId and categoryId to "".
        this(name, logo, url, epg, if ((defaultsMask and 0x10) != 0) "" else category,
            if ((defaultsMask and 0x20) != 0) 0 else streamId, "", "")

    // Identificador do canal: streamId; senão epgChannelId numérico; senão um id
    // numérico extraído da URL do stream; senão um hash estável da URL (ou do nome,
    // quando a URL está vazia).
    fun resolveId(): Int {
        // A positive streamId always wins. 0 (the default) or a negative value falls through to
        // the next source.
        if (streamId > 0) return streamId
        // The text is trimmed before parsing. Non-numeric, zero, negative or out-of-int-range text
        // gives no id at this step.
        val fromEpg = epgChannelId.trim().toIntOrNull()
        if (fromEpg != null && fromEpg > 0) return fromEpg

        // The URL is trimmed so trailing whitespace does not defeat the patterns anchored with $.
        val rawUrl = url.trim()
        if (rawUrl.isNotBlank()) {
            // Patterns are tried in order, query parameter first. Example: ".../live/u/p/123.ts"
            // yields 123. A capture too large for int is skipped and the next pattern is tried.
            for (re in listOf(
                Regex("[?&](?:stream|stream_id|id)=([0-9]+)"),
                Regex("/(?:live|movie|series)/[^/]+/[^/]+/([0-9]+)(?:\\.[^/?]+)?(?:\\?.*)?$"),
                Regex("/([0-9]+)(?:\\.[^/?]+)?(?:\\?.*)?$")
            )) {
                // find takes the first match. The last pattern takes a bare numeric final segment:
                // "/987.m3u8" gives 987.
                val match = re.find(rawUrl, 0)
                val raw = match?.groupValues?.getOrNull(1)
                val value = raw?.toIntOrNull()
                // value > 0 rejects a "0" capture such as "/0.ts", so the next pattern still gets
                // a try.
                if (value != null && value > 0) return value
            }
        }
        // The name is used only when the URL is blank. Two such channels with equal names
        // therefore get the same id.
        val stable = if (rawUrl.isBlank()) name else rawUrl
        // Masking the sign bit keeps the hash non-negative, and 0 becomes 1, so resolveId never
        // returns 0 or a negative number.
        val hash = stable.hashCode() and 0x7fffffff
        return if (hash > 0) hash else 1
    }

    // The id under the names its callers use.
    val id: Int get() = resolveId()
    /**
     * Each alias reruns resolveId on every call. Nothing is cached, so each call may run the
     * regexes again.
     */
    fun streamId(): Int = resolveId()
    fun resolveStreamId(): Int = resolveId()
    fun computeId(): Int = resolveId()
    fun getStreamId(): Int = resolveId()
    fun getEpgId(): Int = resolveId()
    fun channelNumber(): Int = resolveId()

    /**
     * The label and keys (LiveItem, nome, categoria) differ from the class and field names.
     */
    override fun toString(): String {
        return "LiveItem(nome=" + name + ", logo=" + logo + ", url=" + url + ", epg=" + epg +
            ", categoria=" + category + ", streamId=" + streamId + ", epgChannelId=" + epgChannelId +
            ", categoryId=" + categoryId + ")"
    }

    companion object {
        // Cópia com nome, categoria e streamId novos; bits de defaultsMask (1, 0x10, 0x20) mantêm os valores do original.
        @JvmStatic
        fun copy(channel: Channel, name: String?, category: String?, streamId: Int, defaultsMask: Int): Channel {
            // Example: mask 0x21 keeps the original name and streamId and takes the new category.
            // logo, url, epg, epgChannelId and categoryId always come from the original.
            val newName = if ((defaultsMask and 1) != 0) channel.name else name!!
            // Each bit is checked on its own. A clear bit with a null name or category throws
            // NullPointerException through !!.
            val newCategory = if ((defaultsMask and 0x10) != 0) channel.category else category!!
            val newStreamId = if ((defaultsMask and 0x20) != 0) channel.streamId else streamId
            return Channel(newName, channel.logo, channel.url, channel.epg, newCategory, newStreamId,
                channel.epgChannelId, channel.categoryId)
        }
    }
}
