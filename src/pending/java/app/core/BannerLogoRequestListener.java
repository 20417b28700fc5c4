package app.core;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.pribenia.flix.Premium4UnifiedActivity;

/**
 * Shows or hides the banner logo for one requested URL.
 */
public final class BannerLogoRequestListener implements ImageLoadCallback {
    public final String logoUrl;
    public final Premium4UnifiedActivity activity;

    public BannerLogoRequestListener(String logoUrl, Premium4UnifiedActivity premium4UnifiedActivity) {
        this.logoUrl = logoUrl;
        this.activity = premium4UnifiedActivity;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException) {
        // Results for a URL that is no longer current are ignored, so a late response cannot
        // change the logo of a newer banner.
        if (this.logoUrl.equals(this.activity.currentLogoUrl)) {
            ImageView bannerLogo = this.activity.bannerLogo;
            if (bannerLogo != null) {
                // 8 is View.GONE and 0 is View.VISIBLE.
                bannerLogo.setVisibility(8);
            } else {
                Checks.throwUninitialized("bannerLogo");
                throw null;
            }
        }
        return false;
    }

    @Override
    public final void onLoaded(Object obj) {
        Drawable drawable = (Drawable) obj;
        if (this.logoUrl.equals(this.activity.currentLogoUrl)) {
            ImageView bannerLogo = this.activity.bannerLogo;
            if (bannerLogo != null) {
                bannerLogo.setVisibility(0);
            } else {
                Checks.throwUninitialized("bannerLogo");
                throw null;
            }
        }
    }
}
