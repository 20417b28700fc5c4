/*
 * Glide request listener with two modes, chosen by the constructor and kept in kind. Both
 * callbacks switch on it. In the activity mode a loaded image is applied only if the activity's
 * selection has not moved on. In the image-view mode successes are ignored, and failures post a
 * task to the view.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pribenia.flix.Premium4UnifiedActivity;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final int kind;
    public final int position;
    public final KeyEvent.Callback target;
    public final String tag;

    public ImageLoadListener(int i, Premium4UnifiedActivity premium4UnifiedActivity, String admin) {
        this.kind = 0;
        this.position = i;
        this.target = premium4UnifiedActivity;
        this.tag = admin;
    }
    public ImageLoadListener(ImageView imageView, int i, String tag) {
        this.kind = 1;
        this.target = imageView;
        this.position = i;
        this.tag = tag;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
             case 0:
                Drawable drawable = (Drawable) obj;
                Premium4UnifiedActivity activity = (Premium4UnifiedActivity) this.target;
                // A load that finishes after the selection moved to another index is dropped, so a
                // slow image cannot replace the current one.
                if (this.position == activity.selectedIndex) {
                    activity.selectedTag = this.tag;
                    activity.handler.post(new TaskRunner(this.position, activity, drawable, 10));
                }
                break;
             case 1:
                 Drawable loaded = (Drawable) obj;
                 break;
        }
        // Returning false lets Glide go on and deliver the drawable to its target as usual.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        switch (this.kind) {
             case 0:
                 // In the activity mode a failure is left to Glide's normal handling.
                 return false;
             default:
                 try {
                     ((ImageView) this.target).post(new TaskRunner((ImageView) this.target, this.position, this.tag, 14));
                 } catch (Exception ignored) {
                 }
                 // True tells Glide the failure is handled, so the target's own failure handling
                 // is skipped. Any exception from the post is swallowed first.
                 return true;
        }
    }
}
