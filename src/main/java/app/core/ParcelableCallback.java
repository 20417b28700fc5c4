/*
 * Lets a result callback travel inside a Parcel. The first time the object is written, it creates
 * a ResultBinder for itself and writes that binder; later writes reuse it. sendResult forwards a
 * code and bundle through the stored receiver, and onResult is an empty hook that subclasses may
 * override.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.os.IResultReceiver;

public class ParcelableCallback implements Parcelable {
    public static final Parcelable.Creator<ParcelableCallback> CREATOR = new ParcelCreator(16);
    public IResultReceiver binder;

    public void onResult(int resultCode, Bundle resultData) {
    }

    public final void sendResult(int resultCode, Bundle resultData) {
        IResultReceiver resultCallback2 = this.binder;
        // With no receiver set, for example before the object has ever been parceled, the result
        // is dropped. A RemoteException from the other side is also swallowed.
        if (resultCallback2 != null) {
            try {
                resultCallback2.send(resultCode, resultData);
            } catch (RemoteException unused) {
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Locking makes concurrent writes share one binder instead of each creating its own.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new ResultBinder(this);
            }
            dest.writeStrongBinder(this.binder.asBinder());
        }
    }
}
