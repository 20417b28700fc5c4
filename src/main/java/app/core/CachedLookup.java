package app.core;

import java.net.InetAddress;
import java.util.List;

/**
 * One cached host lookup of EmojiInitializer.lookup: the addresses and the time (ms) they were stored.
 */
public final class CachedLookup {
    public final List<InetAddress> addresses;
    /**
     * Milliseconds. The age is the current time minus this; a gap of 60000 means one minute.
     */
    public final long timestamp;

    public CachedLookup(List<InetAddress> addresses, long timestamp) {
        this.addresses = addresses;
        this.timestamp = timestamp;
    }
}
