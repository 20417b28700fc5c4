package app.core;

import android.os.Bundle;
import android.support.v4.os.IResultReceiver;

/**
 * The binder a ParcelableCallback writes into a parcel: results sent through it reach the
 * callback's onResult.
 */
public final class ResultBinder extends IResultReceiver.Stub {
    public final ParcelableCallback callback;

    public ResultBinder(ParcelableCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void send(int resultCode, Bundle resultData) {
        // Runs on the thread that delivers the send (a binder thread when remote).
        this.callback.onResult(resultCode, resultData);
    }
}
