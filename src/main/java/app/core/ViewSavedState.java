package app.core;

import android.os.Parcel;
import android.view.View;

/**
 * A view's saved state read back by ParcelCreator; it holds only the base view state.
 */
public final class ViewSavedState extends View.BaseSavedState {
    public ViewSavedState(Parcel parcel) {
        super(parcel);
    }
}
