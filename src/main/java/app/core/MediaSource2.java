package app.core;

/**
 * The profile data of one dex file, as AssetFileLoader holds them while it writes the device profile.
 */
public final class MediaSource2 {
}
