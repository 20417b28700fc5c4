/*
 * Runnable that loads an image into a SeriesDetailsActivity view with Glide, with the target
 * chosen by kind. Kind 0 loads imagePath into imgBackdrop with backdropOptions, and kind 1 loads
 * it into imgSeriePoster with posterOptions. Any other kind, which the two-argument constructor
 * sets, treats imagePath as a TMDB path: it skips an empty one and otherwise loads the w500 image
 * into imgSeriePoster.
 */
package app.core;

import android.widget.ImageView;

import com.pribenia.flix.SeriesDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SeriesImageLoader implements Runnable {
    public final int kind;
    public final SeriesDetailsActivity activity;
    public final String imagePath;

    public SeriesImageLoader(SeriesDetailsActivity activity, String imagePath, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.imagePath = imagePath;
    }

    public SeriesImageLoader(SeriesDetailsActivity activity, String imagePath) {
        // Kind 2 selects the TMDB poster branch in run.
        this.kind = 2;
        this.imagePath = imagePath;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String imagePath = this.imagePath;
        SeriesDetailsActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(activity).load(imagePath).apply(activity.backdropOptions);
                ImageView imageView = activity.imgBackdrop;
                // The Glide request is built before the view is checked; if imgBackdrop is unset,
                // UninitializedPropertyAccessException is thrown out of run.
                if (imageView != null) {
                    request.into(imageView);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("imgBackdrop");
                    throw null;
                }
            }
            case 1: {
                com.bumptech.glide.RequestBuilder request2 = com.bumptech.glide.Glide.with(activity).load(imagePath).apply(activity.posterOptions);
                ImageView imageView2 = activity.imgSeriePoster;
                // If imgSeriePoster is unset, the same exception leaves run, since this branch has
                // no catch.
                if (imageView2 != null) {
                    request2.into(imageView2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("imgSeriePoster");
                    throw null;
                }
            }
            default:
                // An empty path leaves the poster untouched.
                if (imagePath.length() > 0) {
                    // The path is appended right after the w500 segment with no separator, so a
                    // path such as /abc.jpg must carry its own leading slash.
                    String posterUrl = "https://image.tmdb.org/t/p/w500" + imagePath;
                    try {
                        com.bumptech.glide.RequestBuilder request3 = com.bumptech.glide.Glide.with(activity).load(posterUrl).apply(activity.posterOptions);
                        ImageView imageView3 = activity.imgSeriePoster;
                        if (imageView3 != null) {
                            request3.into(imageView3);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("imgSeriePoster");
                            throw null;
                        }
                    } catch (Exception e3) {
                        return;
                    }
                }
                return;
        }
    }
}
