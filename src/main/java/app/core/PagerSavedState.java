package app.core;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Parcel;
import android.os.Parcelable;

public final class PagerSavedState extends SavedStateBase {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new ParcelableCreator(2);
    public Parcelable savedState;

    public PagerSavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads in the same order writeToParcel writes: superclass state first, then savedState.
     */
    public PagerSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // A null loader falls back to the loader of RecyclerView.LayoutManager so the nested
        // Parcelable can still be resolved.
        if (loader == null) {
            loader = RecyclerView.LayoutManager.class.getClassLoader();
        }
        this.savedState = in.readParcelable(loader);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(this.savedState, 0);
    }
}
