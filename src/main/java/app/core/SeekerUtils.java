package app.core;

public abstract class SeekerUtils {
    /**
     * Accepts a timestamp seeker (a BinarySearchSeeker.TimestampSeeker, which media3 keeps
     * protected) and performs no work on it.
     */
    public static void releaseSeeker(Object binarySearchSeeker) {
    }
}
