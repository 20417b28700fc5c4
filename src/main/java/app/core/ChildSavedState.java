package app.core;

import android.os.Parcel;
import android.view.View;

/**
 * A view's saved state read back by ParcelCreator; it holds only the base view state.
 */
public final class ChildSavedState extends View.BaseSavedState {
    public ChildSavedState(Parcel parcel) {
        // Only the base view state is read back; no extra fields are unparcelled.
        super(parcel);
    }
}
