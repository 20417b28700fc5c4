/*
 * Glide target of fixed width and height that ignores clearing. When a resource is ready, it posts
 * a message with what 1 and itself as obj to a main-looper Handler, without passing the resource
 * along.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.RequestManager;

public final class ImageTarget extends CustomTarget {
    public static final Handler HANDLER = new Handler(Looper.getMainLooper(), new MainThreadHandlerFactory(0));
    public final RequestManager request;

    public ImageTarget(RequestManager request, int width, int height) {
        super(width, height);
        this.request = request;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Object resource) {
        HANDLER.obtainMessage(1, this).sendToTarget();
    }
}
