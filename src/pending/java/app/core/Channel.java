package app.core;

import java.util.List;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

// ════════════════════════ MODELOS ═════════════════════════

public final class Channel {
    /**
     * All fields are final. hashCode dereferences every String field, so none of them may be null.
     */
    public final String name, logo, url, epg, category;
    public final int    streamId;
    public final String epgChannelId;
    public final String categoryId;

    // Bits de defaultsMask marcam argumentos omitidos: 0x10 = categoria vazia, 0x20 = streamId 0.
    public Channel(String name, String logo, String url, String epg, String category, int streamId, int defaultsMask) {
        // Example: defaultsMask 0x30 gives category "" and streamId 0, whatever was passed. This
        // constructor always sets epgChannelId and categoryId to "".
        this(name, logo, url, epg, (defaultsMask & 0x10) != 0 ? "" : category,
                (defaultsMask & 0x20) != 0 ? 0 : streamId, "", "");
    }

    public Channel(String name, String logo, String url, String epg,
                   String category, int streamId, String epgChannelId, String categoryId) {
        this.name = name; this.logo = logo; this.url = url; this.epg = epg;
        this.category = category; this.streamId = streamId; this.epgChannelId = epgChannelId;
        this.categoryId = categoryId;
    }

    // Cópia com nome, categoria e streamId novos; bits de defaultsMask (1, 0x10, 0x20) mantêm os valores do original.
    public static Channel copy(Channel channel, String name, String category, int streamId, int defaultsMask) {
        // Example: mask 0x21 keeps the original name and streamId and takes the new category.
        // logo, url, epg, epgChannelId and categoryId always come from the original.
        String newName = (defaultsMask & 1) != 0 ? channel.name : name;
        String newCategory = (defaultsMask & 0x10) != 0 ? channel.category : category;
        int newStreamId = (defaultsMask & 0x20) != 0 ? channel.streamId : streamId;
        return new Channel(newName, channel.logo, channel.url, channel.epg, newCategory, newStreamId,
                channel.epgChannelId, channel.categoryId);
    }

    // Identificador do canal: streamId; senão epgChannelId numérico; senão um id
    // numérico extraído da URL do stream; senão um hash estável da URL (ou do nome,
    // quando a URL está vazia).
    public int resolveId() {
        if (streamId > 0) return streamId;
        // The text is trimmed before parsing. Non-numeric, zero, negative or out-of-int-range text
        // gives no id at this step.
        Integer fromEpg = StringsKt.toIntOrNull(StringsKt.trim(epgChannelId).toString());
        if (fromEpg != null && fromEpg > 0) return fromEpg;

        String rawUrl = StringsKt.trim(url).toString();
        if (!StringsKt.isBlank(rawUrl)) {
            // Patterns are tried in order, query parameter first. Example: ".../live/u/p/123.ts"
            // yields 123. A capture too large for int is skipped and the next pattern is tried.
            for (Regex re : (List<Regex>) ListUtils.listOf(
                new Regex[]{
                    new Regex("[?&](?:stream|stream_id|id)=([0-9]+)"),
                    new Regex("/(?:live|movie|series)/[^/]+/[^/]+/([0-9]+)(?:\\.[^/?]+)?(?:\\?.*)?$"),
                    new Regex("/([0-9]+)(?:\\.[^/?]+)?(?:\\?.*)?$")
                }
            )) {
                RegexMatch match = re.b(0, rawUrl);
                String raw = match != null ? (String) kotlin.collections.c.Q(1, match.groupValues()) : null;
                Integer value = raw != null ? StringsKt.toIntOrNull(raw) : null;
                if (value != null && value > 0) return value;
            }
        }
        String stable = StringsKt.isBlank(rawUrl) ? name : rawUrl;
        // Masking the sign bit keeps the hash non-negative, and 0 becomes 1, so resolveId never
        // returns 0 or a negative number.
        int hash = stable.hashCode() & 0x7fffffff;
        return hash > 0 ? hash : 1;
    }

    /**
     * The label and keys (LiveItem, nome, categoria) differ from the class and field names.
     */
    @Override
    public String toString() {
        return "LiveItem(nome=" + name + ", logo=" + logo + ", url=" + url + ", epg=" + epg +
            ", categoria=" + category + ", streamId=" + streamId + ", epgChannelId=" + epgChannelId +
            ", categoryId=" + categoryId + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Channel)) return false;

        Channel channel = (Channel) o;

        if (!Checks.areEqual(name, channel.name)) return false;
        if (!Checks.areEqual(logo, channel.logo)) return false;
        if (!Checks.areEqual(url, channel.url)) return false;
        if (!Checks.areEqual(epg, channel.epg)) return false;
        if (!Checks.areEqual(category, channel.category)) return false;
        if (streamId != channel.streamId) return false;
        if (!Checks.areEqual(epgChannelId, channel.epgChannelId)) return false;
        return Checks.areEqual(categoryId, channel.categoryId);
    }

    /**
     * Covers the same eight fields as equals, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + logo.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + epg.hashCode();
        result = 31 * result + category.hashCode();
        result = 31 * result + streamId;
        result = 31 * result + epgChannelId.hashCode();
        result = 31 * result + categoryId.hashCode();
        return result;
    }
}
