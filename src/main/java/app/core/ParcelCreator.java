package app.core;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import android.support.v4.os.IResultReceiver;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.versionedparcelable.ParcelImpl;

/**
 * One Parcelable.Creator serves many unrelated types, chosen by kind. createFromParcel and
 * newArray must agree: the same kind value has to build and allocate the same class, and any kind
 * above 17 falls to the default branch.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean trueValue = true;
        switch (this.kind) {
            case 0:
                return new ViewSavedState(parcel);
            case 1:
                FlagSavedState flagState = new FlagSavedState(parcel);
                // The superclass constructor consumes its own fields first, so this byte must be
                // read after it, in the same order the writer wrote it; a nonzero byte means true.
                flagState.flag = parcel.readByte() != 0;
                return flagState;
            case 2:
                GridSavedState gridState = new GridSavedState();
                // Set to an empty bundle before reading, so the field is non-null if construction
                // stops partway.
                gridState.childStates = Bundle.EMPTY;
                gridState.index = parcel.readInt();
                // The leanback class loader (GridLayoutManager is package-private, so a public leanback
                // class stands in) is passed so that child states stored in the bundle can be unparcelled.
                gridState.childStates = parcel.readBundle(HorizontalGridView.class.getClassLoader());
                return gridState;
            case 3:
                return new ChildSavedState(parcel);
            case 4:
                // Anchor position, anchor offset, then layout-from-end stored as an int (only 1
                // means true).
                return LinearLayoutManager.SavedState.CREATOR.createFromParcel(parcel);
            case 5:
                return MediaBrowserCompat.MediaItem.CREATOR.createFromParcel(parcel);
            case 6:
                // The parcel holds a framework MediaDescription, and the compat object is rebuilt
                // from it (media URI and extras included). A null result yields null, not an empty
                // description.
                return MediaDescriptionCompat.CREATOR.createFromParcel(parcel);
            case 7:
                return MediaMetadataCompat.CREATOR.createFromParcel(parcel);
            case 8:
                return MediaSessionCompat.QueueItem.CREATOR.createFromParcel(parcel);
            case 9:
                ResultReceiverHolder wrapper = new ResultReceiverHolder();
                wrapper.receiver = ResultReceiver.CREATOR.createFromParcel(parcel);
                return wrapper;
            case 10:
                // A null class loader means the framework's default loader is used for the token's
                // inner Parcelable.
                Parcelable tokenParcelable = parcel.readParcelable(null);
                return MediaSessionCompat.Token.fromToken(tokenParcelable);
            case 11:
                PositionSavedState positionState = new PositionSavedState(parcel);
                positionState.position = parcel.readInt();
                return positionState;
            case 12:
                return ParcelImpl.CREATOR.createFromParcel(parcel);
            case 13:
                // The reads follow the writer's field order: volume type, audio stream, control
                // type, max volume, current volume.
                return new ParcelableVolumeInfo(parcel);
            case 14:
                return PlaybackStateCompat.CREATOR.createFromParcel(parcel);
            case 15:
                // The int is read before the float.
                return RatingCompat.CREATOR.createFromParcel(parcel);
            case 16:
                ParcelableCallback parcelableCallback = new ParcelableCallback();
                IBinder strongBinder = parcel.readStrongBinder();
                // A binder from this process returns its local IResultReceiver directly. A remote
                // binder is wrapped in a proxy. A null binder leaves binder null.
                parcelableCallback.binder = IResultReceiver.Stub.asInterface(strongBinder);
                return parcelableCallback;
            case 17:
                FullSpanItem spanItem = new FullSpanItem();
                spanItem.position = parcel.readInt();
                spanItem.gapDir = parcel.readInt();
                // Only 1 reads as true, the same as the other int-encoded flags.
                spanItem.hasUnwantedGapAfter = parcel.readInt() != 1 ? false : trueValue;
                int spanCount = parcel.readInt();
                // A count of zero or less means no array was written. In that case gapPerSpan is
                // not assigned, and nothing further is read for it.
                if (spanCount > 0) {
                    int[] gaps = new int[spanCount];
                    spanItem.gapPerSpan = gaps;
                    parcel.readIntArray(gaps);
                }
                return spanItem;
            default:
                // Anchor positions, span offsets and lookup (each preceded by its length), the
                // three layout flags, then the FullSpanItem list.
                return StaggeredGridLayoutManager.SavedState.CREATOR.createFromParcel(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new ViewSavedState[i];
            case 1:
                return new FlagSavedState[i];
            case 2:
                return new GridSavedState[i];
            case 3:
                return new ChildSavedState[i];
            case 4:
                return new LinearLayoutManager.SavedState[i];
            case 5:
                return new MediaBrowserCompat.MediaItem[i];
            case 6:
                return new MediaDescriptionCompat[i];
            case 7:
                return new MediaMetadataCompat[i];
            case 8:
                return new MediaSessionCompat.QueueItem[i];
            case 9:
                return new ResultReceiverHolder[i];
            case 10:
                return new MediaSessionCompat.Token[i];
            case 11:
                return new PositionSavedState[i];
            case 12:
                return new ParcelImpl[i];
            case 13:
                return new ParcelableVolumeInfo[i];
            case 14:
                return new PlaybackStateCompat[i];
            case 15:
                return new RatingCompat[i];
            case 16:
                return new ParcelableCallback[i];
            case 17:
                return new FullSpanItem[i];
            default:
                return new StaggeredGridLayoutManager.SavedState[i];
        }
    }
}
