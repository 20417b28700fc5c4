package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.MediaSessionManager;

import java.util.HashMap;

/**
 * Tracks one client package's connections and re-posts cleanup to the service when its binder
 * dies.
 */
public final class ServiceConnectionRecord implements IBinder.DeathRecipient {
    public final HashMap connections;
    public final String packageName;
    public final MediaBrowserServiceCompat service;
    public final Object callbacks;

    public ServiceConnectionRecord(MediaBrowserServiceCompat mediaBrowserServiceCompat, String str, int i, int i2, Object api31ClipDataBuilder) {
        this.service = mediaBrowserServiceCompat;
        this.connections = new HashMap();
        this.packageName = str;
        // The user info is only built on API 28 and above, and its result is not stored.
        if (Build.VERSION.SDK_INT >= 28) {
            new MediaSessionManager.RemoteUserInfo(str, i, i2);
        }
        this.callbacks = api31ClipDataBuilder;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        // Cleanup runs on the service's handler (the main thread the service was created on) rather
        // than on the binder thread that reports the death.
        new Handler(Looper.getMainLooper()).post(new TaskDispatcher(14, this));
    }
}
