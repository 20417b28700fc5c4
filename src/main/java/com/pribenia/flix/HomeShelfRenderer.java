/*
 * Updates two parts of the home screen from a list of HomeItem entries; both modes touch views and
 * activity fields, so they must run on the UI thread. Mode 0 takes the first three items as the
 * featured set and builds a signature from their featuredKey values. It re-renders the banner only
 * when that set changes, and it restarts the banner at index 0 when it does. Mode 1 takes up to
 * forty items and rebuilds the row inside savedShelf, with one card per item holding a poster
 * image, a title bar and, when the item has watch progress, a progress bar. Mode 1 ends by
 * restoring focus when the activity marks that as pending.
 */
package com.pribenia.flix;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.core.ItemTouchListener;
import app.core.ClickDispatcher;
import app.core.DefaultFocusListener;
import app.core.DrawableUtils;
import app.core.HomeItem;
import app.core.IoUtils;
import app.core.ListUtils;
import app.core.MathUtils;
import com.bumptech.glide.request.RequestOptions;
import app.core.PosterUrls;
import app.core.PremiumKeyListener;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Mode 0 refreshes the featured banner, mode 1 rebuilds the saved-content shelf on the home screen.
 */
public final class HomeShelfRenderer implements Runnable {
    /**
     * Picks the branch in run(). An (activity, items) constructor call gives 1 and an (items,
     * activity) call gives 0.
     */
    public final int mode;
    public final Premium4UnifiedActivity activity;
    /**
     * Source HomeItem list. Mode 0 reads at most 3 items from it and mode 1 at most 40.
     */
    public final ArrayList items;

    public HomeShelfRenderer(Premium4UnifiedActivity activity, ArrayList items) {
        this.mode = 1;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
        ArrayList arrayList = this.items;
        switch (this.mode) {
            case 0:
                List a0 = CollectionsKt.take(arrayList, 3);
                // Joins the featured keys with '#' and no limit (-1), so the signature covers
                // every taken item. For example, keys a, b and c give 'a#b#c'.
                String signature = CollectionsKt.joinToString(a0, "#", "", "", -1, "...",
                        item -> Premium4UnifiedActivity.featuredKey((HomeItem) item));
                boolean equals = signature.equals(premium4UnifiedActivity.featuredSignature);
                ArrayList featured = premium4UnifiedActivity.featuredItems;
                // Only re-render the banner when its items changed
                if (!equals || featured.size() != a0.size()) {
                    premium4UnifiedActivity.featuredSignature = signature;
                    featured.clear();
                    featured.addAll(a0);
                    // Restarts the banner at the first item of the new set.
                    premium4UnifiedActivity.featuredIndex = 0;
                    premium4UnifiedActivity.renderFeatured(true);
                }
                return;
            default:
                // Caps the shelf at 40 cards.
                List a02 = CollectionsKt.take(arrayList, 40);
                LinearLayout linearLayout = premium4UnifiedActivity.savedShelf;
                // The shelf may not exist yet. A null shelf or container skips the rebuild but
                // still reaches the focus restore at the end.
                ViewGroup container = linearLayout == null ? null : Premium4UnifiedActivity.shelfContainer(linearLayout);
                if (container != null) {
                    View firstChild = container.getChildAt(0);
                    // Cards go into the container's first child, which must be a LinearLayout. Any
                    // other child type skips the rebuild.
                    ViewGroup row = firstChild instanceof LinearLayout ? (LinearLayout) firstChild : null;
                    if (row != null) {
                        // Clears the old cards first, so each run replaces the row rather than
                        // adding to it.
                        row.removeAllViews();
                        // An empty list is replaced by one placeholder item with fixed text, so
                        // the row always shows at least one card.
                        Iterator it3 = (a02.isEmpty()
                                ? ListUtils.listOf(new HomeItem("Nenhum conte\u00fado salvo", "", "", null, null, null, "home", 0,
                                null, null, null, 0.0F, 0L, 0L, 16312)) : a02).iterator();
                        int i4 = 0;
                        while (it3.hasNext()) {
                            Object next = it3.next();
                            int i5 = i4 + 1;
                            // Negative only after the counter wraps past Integer.MAX_VALUE.
                            if (i4 < 0) {
                                ListUtils.throwIndexOverflow();
                                throw null;
                            }
                            HomeItem homeItem = (HomeItem) next;
                            // Each card is a focusable FrameLayout that stacks the image, the
                            // title bar and an optional progress bar. Its foreground drawable
                            // draws over all of these children.
                            FrameLayout frameLayout = new FrameLayout(premium4UnifiedActivity);
                            frameLayout.setFocusable(true);
                            frameLayout.setFocusableInTouchMode(true);
                            frameLayout.setBackground(DrawableUtils.loadDrawable(premium4UnifiedActivity, R.drawable.bg_google_tv_card));
                            frameLayout.setForeground(DrawableUtils.loadDrawable(premium4UnifiedActivity, R.drawable.bg_google_tv_focus_foreground));
                            frameLayout.setClipToOutline(true);
                            frameLayout.setClipChildren(false);
                            frameLayout.setClipToPadding(false);
                            SafeImageView safeImageView = new SafeImageView(premium4UnifiedActivity);
                            safeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            safeImageView.setContentDescription(null);
                            safeImageView.setBackground(DrawableUtils.loadDrawable(premium4UnifiedActivity, R.drawable.bg_google_tv_card));
                            safeImageView.setClipToOutline(true);
                            TextView textView = new TextView(premium4UnifiedActivity);
                            // -1 is opaque white as an ARGB int. Typeface style 1 is bold, and
                            // gravity 16 centres the text vertically.
                            textView.setTextColor(-1);
                            textView.setTextSize(premium4UnifiedActivity.isCompactLayout() ? 12.5f : 13.5f);
                            textView.setTypeface(textView.getTypeface(), 1);
                            textView.setMaxLines(1);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setGravity(16);
                            textView.setPadding(premium4UnifiedActivity.dp(10), 0, premium4UnifiedActivity.dp(10), 0);
                            textView.setText(homeItem.title);
                            textView.setBackground(DrawableUtils.loadDrawable(premium4UnifiedActivity, R.drawable.bg_premium_4_footer_overlay));
                            // The image fills the card. The title bar is 26dp tall and pinned to
                            // the bottom by gravity 80.
                            frameLayout.addView(safeImageView, new FrameLayout.LayoutParams(-1, -1));
                            frameLayout.addView(textView, new FrameLayout.LayoutParams(-1, premium4UnifiedActivity.dp(26), 80));
                            long j = homeItem.duration;
                            // Watched percentage, 0..100
                            int k;
                            if (j > 0L) {
                                // A negative position counts as 0, and the duration is floored at
                                // 1 before dividing. For example, position 45000 of 90000 gives
                                // 50, while 120000 of 90000 gives 133, which is clamped to 100.
                                k = MathUtils.clamp((int) (MathUtils.atLeast(homeItem.position, 0L) * 100L / MathUtils.atLeast(j, 1L)), 0, 100);
                            } else {
                                k = 0;
                            }
                            // Cards with no progress get no bar, and that includes cards with no
                            // duration.
                            if (k > 0) {
                                ProgressBar progressBar = new ProgressBar(premium4UnifiedActivity, null, android.R.attr.progressBarStyleHorizontal);
                                progressBar.setMax(100);
                                progressBar.setProgress(k);
                                progressBar.setIndeterminate(false);
                                ActivityHelper activityHelper = ActivityHelper.INSTANCE;
                                progressBar.setProgressDrawable(ActivityHelper.buildProgressDrawable(premium4UnifiedActivity, Color.parseColor("#55FFFFFF"), -1, 0));
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(0);
                                gradientDrawable.setCornerRadius(premium4UnifiedActivity.dp(3));
                                gradientDrawable.setColor(Color.parseColor("#55FFFFFF"));
                                progressBar.setBackground(gradientDrawable);
                                // The 5dp bar sits 30dp above the bottom, clear of the 26dp title
                                // bar. Its track is a rectangle (shape 0) with 3dp corners.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, premium4UnifiedActivity.dp(5), 80);
                                layoutParams.leftMargin = premium4UnifiedActivity.dp(10);
                                layoutParams.rightMargin = premium4UnifiedActivity.dp(10);
                                layoutParams.bottomMargin = premium4UnifiedActivity.dp(30);
                                frameLayout.addView(progressBar, layoutParams);
                            }
                            ConcurrentHashMap cache = PosterUrls.failedUrls;
                            // Prefers the backdrop and falls back to the poster when the backdrop
                            // is blank. usableUrl can still return a blank string, which takes the
                            // no-image branch.
                            String imageUrl = homeItem.backdropUrl;
                            if (StringsKt.isBlank(imageUrl)) {
                                imageUrl = homeItem.posterUrl;
                            }
                            String url = PosterUrls.usableUrl(imageUrl);
                            if (!StringsKt.isBlank(url)) {
                                // Shows the loading indicator before the request starts. Both
                                // callbacks passed to createRequest receive the image view.
                                IoUtils.showPosterLoader(safeImageView);
                                try {
                                    Glide.with(premium4UnifiedActivity).load(url)
                                            .apply(((RequestOptions) ((RequestOptions) new RequestOptions()
                                            .override(premium4UnifiedActivity.isCompactLayout() ? premium4UnifiedActivity.dp(420) : premium4UnifiedActivity.dp(520),
                                            premium4UnifiedActivity.isCompactLayout() ? premium4UnifiedActivity.dp(230) : premium4UnifiedActivity.dp(292))).centerCrop()).dontAnimate())
                                            .listener(PosterUrls.createRequest(url,
                                            new PosterClearLoaderA1(safeImageView),
                                            new PosterClearLoaderB2(safeImageView))).into(safeImageView);
                                } catch (Exception e) {
                                    // If the request cannot be started, the card falls back to an
                                    // empty transparent image. The image is already attached to
                                    // the card, so the parent lookup searches the card for a
                                    // loader view.
                                    try {
                                        safeImageView.setImageDrawable(null);
                                        safeImageView.setBackgroundColor(0);
                                        ViewParent parent = safeImageView.getParent();
                                        ImageView loader;
                                        if (!(parent instanceof ViewGroup)
                                                || (loader = (ImageView) ((ViewGroup) parent)
                                                .findViewById(R.id.imgPosterLoader)) == null) {
                                            loader = null;
                                        }
                                        if (loader != null) {
                                            // Cancels any load on the loader view before hiding
                                            // it. Visibility 8 is GONE.
                                            Glide.with(loader).clear(loader);
                                            loader.setVisibility(8);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            } else {
                                // With no usable URL, the card gets the same cleanup as a failed
                                // request, leaving only the card background.
                                try {
                                    safeImageView.setImageDrawable(null);
                                    safeImageView.setBackgroundColor(0);
                                    ViewParent parent = safeImageView.getParent();
                                    ImageView loader;
                                    if (!(parent instanceof ViewGroup) || (loader = (ImageView) ((ViewGroup) parent)
                                            .findViewById(R.id.imgPosterLoader)) == null) {
                                        loader = null;
                                    }
                                    if (loader != null) {
                                        Glide.with(loader).clear(loader);
                                        loader.setVisibility(8);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            boolean compact = premium4UnifiedActivity.isCompactLayout();
                            int widthPixels = premium4UnifiedActivity.getResources().getDisplayMetrics().widthPixels;
                            // Compact cards take 56% of the screen width, bounded to 170..260dp.
                            // For example, a 1080px screen at 2x density gives 604px, which is
                            // clamped to 520px (260dp). Other layouts use a fixed 270dp.
                            int cardWidth = compact
                                    ? MathUtils.clamp((int) (widthPixels * 0.56f), premium4UnifiedActivity.dp(170), premium4UnifiedActivity.dp(260))
                                    : premium4UnifiedActivity.dp(270);
                            // A height of -1 makes every card fill the row's height.
                            ViewGroup.MarginLayoutParams layoutParams2 = new LinearLayout.LayoutParams(cardWidth, -1);
                            layoutParams2.setMarginEnd(premium4UnifiedActivity.dp(compact ? 12 : 18));
                            row.addView(frameLayout, layoutParams2);
                            frameLayout.setOnFocusChangeListener(new DefaultFocusListener(3));
                            // Clicks are dispatched with the card's own HomeItem, including the
                            // placeholder item when the list was empty.
                            frameLayout.setOnClickListener(new ClickDispatcher(16, homeItem, premium4UnifiedActivity));
                            frameLayout.setOnTouchListener(new ItemTouchListener(1));
                            frameLayout.setOnKeyListener(new PremiumKeyListener(0, premium4UnifiedActivity));
                            if (i4 == 0) {
                                frameLayout.setFocusable(true);
                            }
                            i4 = i5;
                        }
                    }
                }
                // Runs whether or not the row was rebuilt.
                if (premium4UnifiedActivity.restoreFocusPending) {
                    premium4UnifiedActivity.restoreFocus();
                }
                return;
        }
    }

    public HomeShelfRenderer(ArrayList items, Premium4UnifiedActivity activity) {
        this.mode = 0;
        this.items = items;
        this.activity = activity;
    }
}
