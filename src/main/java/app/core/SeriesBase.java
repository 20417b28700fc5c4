/*
 * Base of catalog entries that builds a key string whose prefix depends on the entry kind.
 */
package app.core;

import kotlin.NoWhenBranchMatchedException;

public abstract class SeriesBase {

    public final String asKeyString() {
        if (this instanceof MovieEntry) {
            // Movies use the "m:" prefix with streamId and series use "s:" with seriesId, so equal
            // ids of the two kinds give different keys.
            return StringUtils.concat("m:", ((MovieEntry) this).item.streamId);
        }
        if (this instanceof SeriesItem2) {
            return StringUtils.concat("s:", ((SeriesItem2) this).item.seriesId);
        }
        // Any other subclass throws.
        throw new NoWhenBranchMatchedException();
    }
}
