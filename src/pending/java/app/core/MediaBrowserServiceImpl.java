/*
 * Handles framework requests to load children with options. It passes the options Bundle to
 * ListUtils.prepareBundle, then calls b() on the compat service that the host owns.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.service.media.MediaBrowserService;

import androidx.media.MediaBrowserServiceCompat;

public final class MediaBrowserServiceImpl extends FrameworkBrowserService {

    public MediaBrowserServiceImpl(Context context, BrowserServiceHost host) {
        super(context, host);
    }

    @Override
    public final void onLoadChildren(String str, MediaBrowserService.Result result, Bundle bundle) {
        ListUtils.prepareBundle(bundle);

        // host must be a CompatBrowserImpl, or the cast throws.
        CompatBrowserImpl impl = (CompatBrowserImpl) this.host;
        MediaBrowserServiceCompat mediaBrowserServiceCompat = impl.service;
        mediaBrowserServiceCompat.b();
    }
}
