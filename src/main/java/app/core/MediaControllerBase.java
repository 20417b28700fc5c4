package app.core;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * A media controller for the session the token names.
 */
public class MediaControllerBase {
    public final MediaControllerCompat controller;

    public MediaControllerBase(Context context, MediaSessionCompat.Token token) {
        // The controller stays bound to this token's session; another session needs a new
        // instance.
        this.controller = new MediaControllerCompat(context, token);
    }
}
