package app.core;

import androidx.media3.extractor.BinarySearchSeeker;

public abstract class SeekerUtils {
    /**
     * Accepts a timestamp seeker and performs no work on it.
     */
    public static void releaseSeeker(BinarySearchSeeker.TimestampSeeker binarySearchSeeker) {
    }
}
