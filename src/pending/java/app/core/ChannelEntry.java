package app.core;

public final class ChannelEntry {
    public final String url;
    public final String name;
    public final String logo;
    public final String category;
    public final String epgAlias;
    public final int streamId;
    public final String epgChannelId;
    public final String categoryId;

    public ChannelEntry(String url, String name, String logo, String category, String epgAlias, int streamId, String epgChannelId, String categoryId) {
        this.url = url;
        this.name = name;
        this.logo = logo;
        this.category = category;
        this.epgAlias = epgAlias;
        this.streamId = streamId;
        this.epgChannelId = epgChannelId;
        this.categoryId = categoryId;
    }

    /**
     * Bit 32 of defaultMask makes streamId 0 in place of the given value; the EPG fields start as
     * empty strings.
     */
    public ChannelEntry(int streamId, int defaultMask, String url, String name, String logo, String category) {
        this(url, name, logo, category, "", (defaultMask & 32) != 0 ? 0 : streamId, "", "");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ChannelEntry)) return false;
        // Value equality over all eight fields, with null-safe comparison for the strings.
        return Checks.areEqual(this.url, ((ChannelEntry) obj).url) && Checks.areEqual(this.name, ((ChannelEntry) obj).name) && Checks.areEqual(this.logo, ((ChannelEntry) obj).logo) && Checks.areEqual(this.category, ((ChannelEntry) obj).category) && Checks.areEqual(this.epgAlias, ((ChannelEntry) obj).epgAlias) && this.streamId == ((ChannelEntry) obj).streamId && Checks.areEqual(this.epgChannelId, ((ChannelEntry) obj).epgChannelId) && Checks.areEqual(this.categoryId, ((ChannelEntry) obj).categoryId);
    }

    @Override
    public final int hashCode() {
        return this.categoryId.hashCode() + StringUtils.mixHash((StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash(this.url.hashCode() * 31, 31, this.name), 31, this.logo), 31, this.category), 31, this.epgAlias) + this.streamId) * 31, 31, this.epgChannelId);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChannelEntry(url=");
        sb.append(this.url);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", logo=");
        sb.append(this.logo);
        sb.append(", category=");
        sb.append(this.category);
        sb.append(", epgAlias=");
        sb.append(this.epgAlias);
        sb.append(", streamId=");
        sb.append(this.streamId);
        sb.append(", epgChannelId=");
        sb.append(this.epgChannelId);
        sb.append(", categoryId=");
        return StringUtils.closeString(sb, this.categoryId, ")");
    }
}
