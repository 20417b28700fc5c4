/*
 * Stores a small header of two ints and two longs and copies it to and from a file. Both
 * directions use one fixed order, version, flags, timestamp, size, so a header written by write
 * reads back equal to itself.
 */
package app.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheHeader {
    public final int flags;
    public final int version;
    public final long size;
    public final long timestamp;

    /**
     * Arguments come as timestamp, version, flags, size, which is not the order used on disk.
     */
    public CacheHeader(long j, int i, int i2, long j2) {
        this.version = i;
        this.flags = i2;
        this.timestamp = j;
        this.size = j2;
    }

    public static CacheHeader read(File file) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
        try {
            int version = dataInputStream.readInt();
            int flags = dataInputStream.readInt();
            // Java evaluates arguments left to right, so the first readLong fills timestamp and
            // the second fills size, matching the write order.
            CacheHeader cacheHeader = new CacheHeader(dataInputStream.readLong(), version, flags, dataInputStream.readLong());
            dataInputStream.close();
            return cacheHeader;
        } catch (Throwable th) {
            try {
                dataInputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof CacheHeader)) {
            return false;
        }
        CacheHeader cacheHeader = (CacheHeader) obj;
        if (this.flags != cacheHeader.flags || this.timestamp != cacheHeader.timestamp || this.version != cacheHeader.version || this.size != cacheHeader.size) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.flags), Long.valueOf(this.timestamp), Integer.valueOf(this.version), Long.valueOf(this.size));
    }

    public final void write(File file) throws IOException {
        // Any existing file is removed before it is reopened for output. The boolean result of
        // delete is not used, and the output stream truncates the file in any case.
        file.delete();
        DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file));
        try {
            dataOutputStream.writeInt(this.version);
            dataOutputStream.writeInt(this.flags);
            dataOutputStream.writeLong(this.timestamp);
            dataOutputStream.writeLong(this.size);
            dataOutputStream.close();
        } catch (Throwable th) {
            try {
                dataOutputStream.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
    }
}
