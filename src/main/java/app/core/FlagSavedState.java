package app.core;

import android.os.Parcel;
import android.view.View;

/**
 * A view's saved state plus one flag, which ParcelCreator reads after the base state.
 */
public final class FlagSavedState extends View.BaseSavedState {
    public boolean flag;

    public FlagSavedState(Parcel parcel) {
        // Reads only the base state, and flag stays false until the creator sets it.
        super(parcel);
    }
}
