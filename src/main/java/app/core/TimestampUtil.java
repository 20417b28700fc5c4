/*
 * Returns C.TIME_UNSET for any TimestampIterator; the iterator passed in is never read.
 */
package app.core;

import androidx.media3.common.C;
import androidx.media3.common.util.TimestampIterator;

public abstract class TimestampUtil {

    public static long timeUnset(TimestampIterator iterator) {
        return C.TIME_UNSET;
    }
}
