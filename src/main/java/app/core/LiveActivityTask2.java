/*
 * Runnable whose kind picks one of two actions on a LiveActivity. Kind 0 loads the image URL in
 * value into the channel-logo ImageView through Glide, and falls back to a placeholder drawable if
 * that fails. Any other kind shows value as the status text, with blank text turned into a
 * default.
 */
package app.core;

import android.widget.ImageView;

import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.R;
import kotlin.jvm.internal.Intrinsics;

public final class LiveActivityTask2 implements Runnable {
    public final int kind;
    public final LiveActivity activity;
    public final String value;

    public LiveActivityTask2(LiveActivity liveActivity, String str, int i) {
        this.kind = i;
        this.activity = liveActivity;
        this.value = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                LiveActivity liveActivity = this.activity;
                String str = this.value;
                int i2 = LiveActivity.DEFAULT_VALUE;
                // Glide refuses requests for a finishing or destroyed activity, so the load is
                // skipped entirely in that case.
                if (!liveActivity.isFinishing() && !liveActivity.isDestroyed()) {
                    try {
                        // Request options come from the activity's lazily built logoOptions, and
                        // the load times out after 10000 ms.
                        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(liveActivity).load(str).apply((com.bumptech.glide.request.RequestOptions) ((kotlin.Lazy) liveActivity.logoOptions).getValue()).timeout(10000);
                        ImageView imageView = liveActivity.imgPlayerChannelLogo;
                        if (imageView != null) {
                            request.into(imageView);
                            return;
                        } else {
                            // An unset lateinit view throws here; the catch below then tries the
                            // placeholder, which hits the same unset view, and the inner catch
                            // makes the task end silently.
                            Intrinsics.throwUninitializedPropertyAccessException("imgPlayerChannelLogo");
                            throw null;
                        }
                    } catch (Exception unused) {
                        // Any failure while building or starting the request shows the placeholder
                        // logo instead.
                        try {
                            ImageView imageView2 = liveActivity.imgPlayerChannelLogo;
                            if (imageView2 != null) {
                                imageView2.setImageResource(R.drawable.tmdb_placeholder);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("imgPlayerChannelLogo");
                                throw null;
                            }
                        } catch (Exception unused2) {
                            return;
                        }
                    }
                }
                return;
            default:
                LiveActivity liveActivity2 = this.activity;
                String str2 = this.value;
                int i3 = LiveActivity.DEFAULT_VALUE;
                String status;
                // Blank covers empty and whitespace-only text, so both "" and "  " show
                // "buffering"; any other text is shown unchanged.
                if (kotlin.text.StringsKt.isBlank(str2)) {
                    status = "buffering";
                } else {
                    status = str2;
                }
                liveActivity2.showStatus(status, true);
                return;
        }
    }
}
