/*
 * Saved view state that adds one iconified flag on top of the base saved state. The flag is
 * written and read after the base data.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends SavedStateBase {
    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new ParcelableCreator(3);
    public boolean isIconified;

    public SearchViewSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Must mirror writeToParcel: the base state is read first, then the Boolean written by
        // writeValue.
        this.isIconified = ((Boolean) parcel.readValue(null)).booleanValue();
    }

    @Override
    public final String toString() {
        return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + this.isIconified + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeValue(Boolean.valueOf(this.isIconified));
    }

    /**
     * Wraps the superclass state, and isIconified stays false until it is set.
     */
    public SearchViewSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
