package app.core;

import android.os.Build;
import android.os.IBinder;

import androidx.media.MediaBrowserServiceCompat;

import java.util.HashMap;

/**
 * Tracks one client package's connections and re-posts cleanup to the service when its binder
 * dies.
 */
public final class ServiceConnectionRecord implements IBinder.DeathRecipient {
    public final HashMap connections;
    public final String packageName;
    public final MediaBrowserServiceCompat service;
    public final Api31ClipDataBuilder callbacks;

    public ServiceConnectionRecord(MediaBrowserServiceCompat mediaBrowserServiceCompat, String str, int i, int i2, Api31ClipDataBuilder api31ClipDataBuilder) {
        this.service = mediaBrowserServiceCompat;
        this.connections = new HashMap();
        this.packageName = str;
        // The user info is only built on API 28 and above, and its result is not stored.
        if (Build.VERSION.SDK_INT >= 28) {
            RemoteUserHelper.createUserInfo(i, i2, str);
        }
        this.callbacks = api31ClipDataBuilder;
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        // Cleanup runs on the service handler rather than on the binder thread that reports the
        // death.
        this.service.d.post(new TaskDispatcher(14, this));
    }
}
