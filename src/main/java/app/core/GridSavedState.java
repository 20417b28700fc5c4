package app.core;

import android.os.Bundle;

/**
 * A grid's saved state as ParcelCreator reads it: the focused index and the children's states.
 */
public final class GridSavedState {
    /**
     * Mutable fields, filled in after construction.
     */
    public int index;
    public Bundle childStates;
}
