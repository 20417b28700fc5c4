/*
 * Base Parcelable for saved view state that wraps a parent's super state. Building from a
 * Parcelable rejects null and turns the EMPTY_STATE sentinel into null. Reading from a Parcel
 * turns a null back into EMPTY_STATE, so an empty parent state comes back from a write and read as
 * the sentinel. writeToParcel writes only the super state.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class SavedStateBase implements Parcelable {
    public static final DefaultComponent EMPTY_STATE = new DefaultComponent();
    public static final Parcelable.Creator<SavedStateBase> CREATOR = new ParcelableCreator(0);
    public final Parcelable superState;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.superState, i);
    }

    public SavedStateBase(Parcelable parcelable) {
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        // The empty sentinel is kept as null
        this.superState = parcelable != EMPTY_STATE ? parcelable : null;
    }

    public SavedStateBase(Parcel parcel, ClassLoader classLoader) {
        Parcelable parcelable = parcel.readParcelable(classLoader);
        this.superState = parcelable == null ? EMPTY_STATE : parcelable;
    }

    /**
     * Leaves superState null, the same as building from EMPTY_STATE.
     */
    public SavedStateBase() {
        this.superState = null;
    }
}
