/*
 * Glide listener that shows or hides the activity's banner logo when a logo load ends. It acts
 * only when the URL it was created for is still the activity's current logo URL, so a late result
 * for an older logo cannot change the view. Both callbacks return false, which leaves Glide to put
 * the image or error drawable on the target itself.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pribenia.flix.Premium4UnifiedActivity;
import kotlin.jvm.internal.Intrinsics;

public final class BannerLogoRequestListener implements RequestListener<Drawable> {
    public final String logoUrl;
    public final Premium4UnifiedActivity activity;

    public BannerLogoRequestListener(String logoUrl, Premium4UnifiedActivity premium4UnifiedActivity) {
        this.logoUrl = logoUrl;
        this.activity = premium4UnifiedActivity;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A mismatch means another logo was requested since this load began, so the result is
        // ignored.
        if (this.logoUrl.equals(this.activity.currentLogoUrl)) {
            ImageView bannerLogo = this.activity.bannerLogo;
            if (bannerLogo != null) {
                // 8 is View.GONE, so a failed logo takes no space in the layout.
                bannerLogo.setVisibility(8);
            } else {
                // Reached when the activity's bannerLogo was never assigned; the helper throws,
                // and the throw null only satisfies the compiler.
                Intrinsics.throwUninitializedPropertyAccessException("bannerLogo");
                throw null;
            }
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) obj;
        if (this.logoUrl.equals(this.activity.currentLogoUrl)) {
            ImageView bannerLogo = this.activity.bannerLogo;
            if (bannerLogo != null) {
                // 0 is View.VISIBLE.
                bannerLogo.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("bannerLogo");
                throw null;
            }
        }
        return false;
    }
}
