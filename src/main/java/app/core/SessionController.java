/*
 * MediaControllerBase subclass that only forwards the context and media session token to its
 * parent constructor.
 */
package app.core;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

public final class SessionController extends MediaControllerBase {
    public SessionController(Context context, MediaSessionCompat.Token mediaSessionCompat$Token) {
        super(context, mediaSessionCompat$Token);
    }
}
