package app.core;

import android.graphics.drawable.Drawable;

/**
 * Target that receives the drawables and the result for one Request2, with registered callbacks.
 */
public interface ImageTarget2 extends LifecycleBase {
    Request2 getRequest();

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(Drawable drawable);

    void onResourceReady(Object obj);

    void setRequest(Request2 request);

    void addCallback(com.bumptech.glide.request.a callback);

    void removeCallback(com.bumptech.glide.request.a callback);
}
