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
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.leanback.widget.GridLayoutManager;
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
        ResultCallback2 resultCallback2 = null;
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
                // The class loader is passed so that child states stored in the bundle can be
                // unparcelled.
                gridState.childStates = parcel.readBundle(GridLayoutManager.class.getClassLoader());
                return gridState;
            case 3:
                return new ChildSavedState(parcel);
            case 4:
                AnchorSavedState anchorState = new AnchorSavedState();
                anchorState.anchorPosition = parcel.readInt();
                anchorState.anchorOffset = parcel.readInt();
                // Stored as an int, so only the value 1 means true; any other value, including 2,
                // reads as false.
                anchorState.anchorLayoutFromEnd = parcel.readInt() == 1;
                return anchorState;
            case 5:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 6:
                // The parcel holds a framework MediaDescription, and the compat object is rebuilt
                // from it. A null result yields null, not an empty description.
                Object frameworkDescription = MediaDescription.CREATOR.createFromParcel(parcel);
                MediaDescriptionCompat mediaDescriptionCompat = null;
                if (frameworkDescription != null) {
                    MediaDescription mediaDescription = (MediaDescription) frameworkDescription;
                    String mediaId = mediaDescription.getMediaId();
                    CharSequence title = mediaDescription.getTitle();
                    CharSequence subtitle = mediaDescription.getSubtitle();
                    CharSequence description = mediaDescription.getDescription();
                    Bitmap iconBitmap = mediaDescription.getIconBitmap();
                    Uri iconUri = mediaDescription.getIconUri();
                    Bundle extras = mediaDescription.getExtras();
                    Uri uri = null;
                    if (extras != null) {
                        // The class loader must be set on the extras before getParcelable, or
                        // unparcelling the Uri value can fail.
                        ListUtils.ensureClassLoader(extras);
                        Uri mediaUri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                        if (mediaUri != null) {
                            // A bundle holding only the media URI and the null-bundle flag (size
                            // 2) stands for extras that were absent before the URI was added, so
                            // it is turned back into null. Otherwise both helper keys are removed,
                            // and the remaining extras go through unchanged.
                            if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                                extras = null;
                            } else {
                                extras.remove("android.support.v4.media.description.MEDIA_URI");
                                extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                            }
                        }
                        // Takes mediaUri even when it is null; the null case is handled by the API
                        // 23 fallback below.
                        uri = mediaUri;
                    }
                    // getMediaUri exists only from API 23, so older releases rely only on the URI
                    // in the extras.
                    if (uri == null && Build.VERSION.SDK_INT >= 23) {
                        uri = mediaDescription.getMediaUri();
                    }
                    MediaDescriptionCompat compat = new MediaDescriptionCompat(mediaId, title, subtitle, description, iconBitmap, iconUri, extras, uri);
                    // Keeps the framework object on the compat instance.
                    compat.j = frameworkDescription;
                    mediaDescriptionCompat = compat;
                }
                return mediaDescriptionCompat;
            case 7:
                return new MediaMetadataCompat(parcel);
            case 8:
                return new MediaSessionCompat$QueueItem(parcel);
            case 9:
                MediaSessionCompat$ResultReceiverWrapper wrapper = new MediaSessionCompat$ResultReceiverWrapper();
                wrapper.b = ResultReceiver.CREATOR.createFromParcel(parcel);
                return wrapper;
            case 10:
                // A null class loader means the framework's default loader is used for the token's
                // inner Parcelable.
                Parcelable tokenParcelable = parcel.readParcelable(null);
                return new MediaSessionCompat$Token(tokenParcelable, null);
            case 11:
                PositionSavedState positionState = new PositionSavedState(parcel);
                positionState.position = parcel.readInt();
                return positionState;
            case 12:
                return new ParcelImpl(parcel);
            case 13:
                // The reads follow the writer's field order, which is b, d, e, f, c. Do not
                // reorder them to match the letters.
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                parcelableVolumeInfo.b = parcel.readInt();
                parcelableVolumeInfo.d = parcel.readInt();
                parcelableVolumeInfo.e = parcel.readInt();
                parcelableVolumeInfo.f = parcel.readInt();
                parcelableVolumeInfo.c = parcel.readInt();
                return parcelableVolumeInfo;
            case 14:
                return new PlaybackStateCompat(parcel);
            case 15:
                // The int is read before the float. Java evaluates arguments left to right, so
                // swapping them would misread the stream.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 16:
                ParcelableCallback parcelableCallback = new ParcelableCallback();
                IBinder strongBinder = parcel.readStrongBinder();
                int i = ResultBinder.transactionCode;
                if (strongBinder != null) {
                    // A binder from this process returns its local ResultCallback2 directly. A
                    // remote binder is wrapped in a proxy. A null binder leaves binder null.
                    IInterface localInterface = strongBinder.queryLocalInterface(ResultCallback2.DESCRIPTOR);
                    if (localInterface != null && (localInterface instanceof ResultCallback2)) {
                        resultCallback2 = (ResultCallback2) localInterface;
                    } else {
                        ResultCallbackProxy proxy = new ResultCallbackProxy();
                        proxy.remote = strongBinder;
                        resultCallback2 = proxy;
                    }
                }
                parcelableCallback.binder = resultCallback2;
                return parcelableCallback;
            case 17:
                SpanGapItem spanItem = new SpanGapItem();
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
                SpanLayoutState layoutState = new SpanLayoutState();
                layoutState.anchorPosition = parcel.readInt();
                layoutState.visibleAnchorPosition = parcel.readInt();
                // Each array is preceded by its length. The size field is stored even when it is
                // zero or negative, but the array is allocated only when the size is positive.
                int offsetsSize = parcel.readInt();
                layoutState.spanOffsetsSize = offsetsSize;
                if (offsetsSize > 0) {
                    int[] offsets = new int[offsetsSize];
                    layoutState.spanOffsets = offsets;
                    parcel.readIntArray(offsets);
                }
                int lookupSize = parcel.readInt();
                layoutState.spanLookupSize = lookupSize;
                if (lookupSize > 0) {
                    int[] lookup = new int[lookupSize];
                    layoutState.spanLookup = lookup;
                    parcel.readIntArray(lookup);
                }
                layoutState.reverseLayout = parcel.readInt() == 1;
                layoutState.anchorLayoutFromEnd = parcel.readInt() == 1;
                layoutState.lastLayoutRtl = parcel.readInt() != 1 ? false : trueValue;
                // The list of SpanGapItem entries is read last, with their own class loader, so
                // they resolve through this same creator.
                layoutState.fullSpanItems = parcel.readArrayList(SpanGapItem.class.getClassLoader());
                return layoutState;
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
                return new AnchorSavedState[i];
            case 5:
                return new MediaBrowserCompat$MediaItem[i];
            case 6:
                return new MediaDescriptionCompat[i];
            case 7:
                return new MediaMetadataCompat[i];
            case 8:
                return new MediaSessionCompat$QueueItem[i];
            case 9:
                return new MediaSessionCompat$ResultReceiverWrapper[i];
            case 10:
                return new MediaSessionCompat$Token[i];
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
                return new SpanGapItem[i];
            default:
                return new SpanLayoutState[i];
        }
    }
}
