/*
 * Glide target that puts a loaded poster bitmap into an ImageView, hides the sibling loader image
 * and queues the bitmap for the poster disk cache. The cache key is removed from
 * PosterDiskCache.pendingKeys when a load fails or is cleared.
 */
package app.core;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pribenia.flix.PosterDiskCache;
import com.pribenia.flix.R;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class PosterTarget extends CustomTarget<Object> {
    public final File cacheFile;
    public final String cacheKey;
    public final ImageView imageView;

    public PosterTarget(ImageView imageView, File file, String str) {
        this.imageView = imageView;
        this.cacheFile = file;
        this.cacheKey = str;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        // A cleared load only drops the pending mark and leaves the view as it is.
        PosterDiskCache.pendingKeys.remove(this.cacheKey);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        PosterDiskCache.pendingKeys.remove(this.cacheKey);
        // On failure the poster is blanked and its background made transparent. The loader found
        // by id in the same parent has its Glide request cleared and its visibility set to 8,
        // View.GONE. Errors in these steps are ignored.
        ImageView imageView = this.imageView;
        if (imageView != null) {
            ImageView loader = null;
            try {
                imageView.setImageDrawable(null);
                imageView.setBackgroundColor(0);
                ViewParent parent = imageView.getParent();
                if (parent instanceof ViewGroup) {
                    ImageView found = (ImageView) ((ViewGroup) parent).findViewById(R.id.imgPosterLoader);
                    if (found != null) {
                        loader = found;
                    }
                }
                if (loader != null) {
                    Glide.with(loader).clear(loader);
                    loader.setVisibility(8);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        // The request must deliver a Bitmap, or this cast throws.
        Bitmap bitmap = (Bitmap) obj;
        ImageView imageView = this.imageView;
        try {
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
        if (imageView != null) {
            try {
                ViewParent parent = imageView.getParent();
                ImageView loader;
                if (!(parent instanceof ViewGroup)
                        || (loader = (ImageView) ((ViewGroup) parent).findViewById(R.id.imgPosterLoader)) == null) {
                    loader = null;
                }
                if (loader != null) {
                    Glide.with(loader).clear(loader);
                    loader.setVisibility(8);
                }
            } catch (Exception e) {
            }
        }
        ((ExecutorService) PosterDiskCache.ioExecutorLazy.getValue()).execute(new TaskRunner2(this.cacheFile, this.cacheKey, bitmap, 25));
    }
}
