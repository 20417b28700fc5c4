/*
 * Declares what an image load target must offer: Glide lifecycle callbacks, hooks for load start,
 * success, failure and clearing, get and set of its Request2, and size reporting through
 * SizeReadyCallback.
 */
package app.core;

import android.graphics.drawable.Drawable;

public interface ImageTarget2 extends com.bumptech.glide.manager.LifecycleListener {
    Request2 getRequest();

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(Drawable drawable);

    void onResourceReady(Object obj);

    void setRequest(Request2 request);

    void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback);

    void removeCallback(com.bumptech.glide.request.target.SizeReadyCallback callback);
}
