package app.core;

/**
 * Applies a new elevation to a card's rounded background and shadow padding, like androidx
 * CardView's CardViewImpl.setMaxElevation.
 */
public interface CardElevationUpdater {
    /**
     * The elevation is in pixels, as CardView takes it, and the shadow padding is recomputed from
     * it.
     */
    void resetValues(ConnectionHandle connectionHandle, float elevation);
}
