package app.core;

import android.os.Parcel;
import android.view.View;

/**
 * A view's saved state plus a position, which ParcelCreator reads after the base state.
 */
public final class PositionSavedState extends View.BaseSavedState {
    public int position;

    public PositionSavedState(Parcel parcel) {
        // Only the base state is read here. ParcelCreator reads position afterwards, so that order
        // must stay.
        super(parcel);
    }
}
