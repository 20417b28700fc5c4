package app.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ClassLoaderCreator for the saved states, chosen by kind: 0 is SavedStateBase (only the empty
 * state), 2 is PagerSavedState and 3 is SearchViewSavedState.
 */
public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // Kind 1 is not special. Any kind other than 0 and 2 builds a SearchViewSavedState.
        switch (this.kind) {
            case 0:
                // The empty state carries no superState. A parcel holding one is rejected rather
                // than dropped.
                if (parcel.readParcelable(classLoader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return SavedStateBase.EMPTY_STATE;
            case 2:
                return new PagerSavedState(parcel, classLoader);
            default:
                return new SearchViewSavedState(parcel, classLoader);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // With no class loader given, the two-argument form runs with null.
        return createFromParcel(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        // The element types match createFromParcel's kinds, so each kind's array holds what it
        // creates.
        switch (this.kind) {
            case 0:
                return new SavedStateBase[i];
            case 2:
                return new PagerSavedState[i];
            default:
                return new SearchViewSavedState[i];
        }
    }
}
