package app.core;

/**
 * A view whose recognized text is drawn streaming up to a position (leanback StreamingTextView's
 * role, a package-private class there): ViewPropertyAdapter kind 3 reads and animates this position.
 */
public interface StreamPositionView {
    /**
     * ViewPropertyAdapter kind 3 reads and writes this while animating.
     */
    int getStreamPosition();

    void setStreamPosition(int streamPosition);
}
