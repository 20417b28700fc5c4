package app.core;

/**
 * Value type whose equality and hash cover all eight fields.
 */
public final class RecordingEntry {
    /**
     * Parameter order differs from field order: the two longs, createdAt and sizeBytes, come
     * first.
     */
    public RecordingEntry(long createdAt, long sizeBytes, String id, String channelName, String fileName, String uri, String mimeType, String status) {
        this.id = id;
        this.channelName = channelName;
        this.fileName = fileName;
        this.uri = uri;
        this.createdAt = createdAt;
        this.sizeBytes = sizeBytes;
        this.mimeType = mimeType;
        this.status = status;
    }

    public final String id;
    public final String channelName;
    public final String fileName;
    public final String uri;
    public final long createdAt;
    public final long sizeBytes;
    public final String mimeType;
    public final String status;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecordingEntry)) {
            return false;
        }
        RecordingEntry left = this;
        RecordingEntry right = (RecordingEntry) other;

        if (!Checks.areEqual(left.id, right.id)) return false;
        if (!Checks.areEqual(left.channelName, right.channelName)) return false;
        if (!Checks.areEqual(left.fileName, right.fileName)) return false;
  
        if (!Checks.areEqual(left.uri, right.uri)) return false;
        if (left.createdAt != right.createdAt) {
            return false;
        }
        if (left.sizeBytes != right.sizeBytes) {
            return false;
        }
        if (!Checks.areEqual(left.mimeType, right.mimeType)) return false;
        if (!Checks.areEqual(left.status, right.status)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Every string field must be non-null, since a null one throws NullPointerException here.
        int result = this.id.hashCode();
        result = 31 * result + this.channelName.hashCode();
        result = 31 * result + this.fileName.hashCode();
        result = 31 * result + this.uri.hashCode();
        // A long is folded to an int by XOR of its high and low halves. For example, 0x1_00000002
        // gives 1 ^ 2 = 3.
        result = 31 * result + ((int)(this.createdAt ^ (this.createdAt >>> 32)));
        result = 31 * result + ((int)(this.sizeBytes ^ (this.sizeBytes >>> 32)));
        result = 31 * result + this.mimeType.hashCode();
        result = 31 * result + this.status.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecordingEntry(");
        sb.append("id=").append(this.id);
        sb.append(", channelName=").append(this.channelName);
        sb.append(", fileName=").append(this.fileName);
        sb.append(", uri=").append(this.uri);
        sb.append(", createdAt=").append(this.createdAt);
        sb.append(", sizeBytes=").append(this.sizeBytes);
        sb.append(", mimeType=").append(this.mimeType);
        sb.append(", status=").append(this.status);
        sb.append(")");
        return sb.toString();
    }
}
