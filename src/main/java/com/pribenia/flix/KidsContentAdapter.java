/*
 * Adapts a list of movie and series entries into poster tiles for Premium4UnifiedActivity. getView
 * reuses or inflates the poster layout, binds the title and poster through Glide and, once all
 * three size fields are positive, forces the tile and frame sizes. The tile at selectedPosition
 * gets a white rounded border, and refreshItemState reapplies that styling to an existing view
 * without rebinding it. prefetchPosters queues the poster URLs of the next ten items on one
 * background thread and records each queued URL in prefetchedUrls so it is queued only once.
 */
package com.pribenia.flix;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.NoWhenBranchMatchedException;

import app.core.DispatchRunnable2;
import app.core.FutureHelper;
import app.core.IoUtils;
import app.core.MovieEntry;
import app.core.MovieItem;
import app.core.NumberedThreadFactory;
import com.bumptech.glide.request.RequestOptions;
import app.core.PosterUrls;
import app.core.SeriesBase;
import app.core.SeriesEntry;
import app.core.SeriesItem;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KidsContentAdapter extends BaseAdapter {
    /**
     * These three sizes start at zero; until all are positive, getView keeps the sizes from the
     * layout.
     */
    public int itemWidth;
    public int itemHeight;
    public int posterHeight;
    public final Premium4UnifiedActivity activity;
    public ArrayList items;
    /**
     * -1 means no tile is selected; a tile shows the border only when its position equals this
     * value.
     */
    public int selectedPosition;
    /**
     * Keys are poster URLs already queued for prefetch; putIfAbsent makes the check-and-mark one
     * step, and no shown code removes a key.
     */
    public final ConcurrentHashMap prefetchedUrls;
    /**
     * A single thread, so prefetch tasks run one at a time in the order queued.
     */
    public final ExecutorService prefetchExecutor;
    /**
     * Built once on first use; placeholder and error share the same drawable.
     */
    public final Lazy imageOptions;

    public KidsContentAdapter(Premium4UnifiedActivity activity, ArrayList list) {
        this.activity = activity;
        this.items = list;
        this.selectedPosition = -1;
        this.prefetchedUrls = new ConcurrentHashMap();
        this.prefetchExecutor = Executors.newSingleThreadExecutor(new NumberedThreadFactory(2));
        this.imageOptions = LazyKt.lazy(() -> new RequestOptions().placeholder(R.drawable.tmdb_placeholder).error(R.drawable.tmdb_placeholder));
    }

    /**
     * Clearing the foreground when not selected matters for recycled views, which may still carry
     * an old border. Otherwise a 20dp rounded, transparent shape with a 4dp opaque white stroke
     * (-1) is drawn over the poster.
     */
    public final void applyFocusBorder(FrameLayout frameLayout, boolean z2) {
        if (!z2 || Build.VERSION.SDK_INT < 23) {
            frameLayout.setForeground(null);
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dpToPx(20));
        gradientDrawable.setColor(0);
        gradientDrawable.setStroke(dpToPx(4), -1);
        frameLayout.setForeground(gradientDrawable);
    }

    // Works with both the poster item layout and the kids tile layout
    public final void refreshItemState(View view, int position) {
        // A view with neither poster frame id is left unchanged.
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.framePoster);
        if (frameLayout == null) {
            frameLayout = (FrameLayout) view.findViewById(R.id.kidsPosterFrame);
            if (frameLayout == null) {
                return;
            }
        }
        // Without either root id, the whole item view is the one whose scale is reset.
        View root = view.findViewById(R.id.rootPoster);
        if (root == null) {
            root = view.findViewById(R.id.kidsTileRoot);
            if (root == null) {
                root = view;
            }
        }
        TextView title = (TextView) view.findViewById(R.id.txtTitle);
        if (title == null) {
            title = (TextView) view.findViewById(R.id.txtKidsTitle);
        }
        boolean z2 = false;
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(dpToPx(20));
            gradientDrawable.setColor(0);
            frameLayout.setBackground(gradientDrawable);
            frameLayout.setClipToOutline(true);
            frameLayout.setClipChildren(true);
            frameLayout.setClipToPadding(true);
            View poster = (ImageView) view.findViewById(R.id.imgPoster);
            if (poster != null) {
                poster.setClipToOutline(true);
            }
        } catch (Exception unused) {
        }
        // Only the selected position gets the border and the selected title state, which lets a
        // long title marquee.
        if (this.selectedPosition == position) {
            z2 = true;
        }
        applyFocusBorder(frameLayout, z2);
        if (title != null) {
            title.setSelected(z2);
        }
        root.setScaleX(1.0f);
        root.setScaleY(1.0f);
    }

    public final void bindPoster(ImageView imageView, String str) {
        // A blank usable URL clears any pending Glide load, the image and the loader sibling;
        // otherwise the loader is shown and Glide loads into the view.
        String a = PosterUrls.usableUrl(str);
        boolean isBlank = StringsKt.isBlank(a);
        Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
        ImageView imageView2 = null;
        if (isBlank) {
            try {
                Glide.with(premium4UnifiedActivity).clear(imageView);
            } catch (Exception unused) {
            }
            if (imageView != null) {
                try {
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundColor(0);
                    ViewParent parent = imageView.getParent();
                    if (parent instanceof ViewGroup) {
                        // The loader is looked up through the poster's parent, so it must be a
                        // sibling or descendant of that parent.
                        ImageView loader = (ImageView) ((ViewGroup) parent).findViewById(R.id.imgPosterLoader);
                        if (loader != null) {
                            imageView2 = loader;
                        }
                    }
                    if (imageView2 != null) {
                        Glide.with(imageView2).clear(imageView2);
                        imageView2.setVisibility(8);
                    }
                } catch (Exception unused2) {
                }
            }
            return;
        }
        IoUtils.showPosterLoader(imageView);
        try {
            // Both callbacks given to createRequest are built around the same imageView.
            Glide.with(premium4UnifiedActivity).load(a).apply((RequestOptions) this.imageOptions.getValue())
                    .listener(PosterUrls.createRequest(a, new PosterClearLoaderA1(imageView),
                            new PosterClearLoaderB2(imageView)))
                    .into(imageView);
        } catch (Exception unused3) {
            // A failure while starting the load gets the same cleanup as a blank URL, leaving an
            // empty, transparent poster and a hidden loader.
            if (imageView != null) {
                try {
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundColor(0);
                    ViewParent parent2 = imageView.getParent();
                    if (parent2 instanceof ViewGroup) {
                        ImageView loader2 = (ImageView) ((ViewGroup) parent2).findViewById(R.id.imgPosterLoader);
                        if (loader2 != null) {
                            imageView2 = loader2;
                        }
                    }
                    if (imageView2 != null) {
                        Glide.with(imageView2).clear(imageView2);
                        imageView2.setVisibility(8);
                    }
                } catch (Exception unused4) {
                }
            }
        }
    }

    public final int dpToPx(int i2) {
        // Truncates toward zero; with density 2.75, 4dp gives 11px and 20dp gives 55px.
        return (int) (i2 * this.activity.getResources().getDisplayMetrics().density);
    }

    // Loads the posters of the next ten items in the background, each URL only once
    public final void prefetchPosters(int startIndex) {
        // The window is [startIndex, startIndex+10) clamped to the list; for example, start 95
        // with 100 items covers 95 to 99, and a negative start counts as 0.
        if (this.items.isEmpty()) {
            return;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        int end = startIndex + 10;
        int size = this.items.size();
        if (end > size) {
            end = size;
        }
        for (; startIndex < end; startIndex++) {
            SeriesBase seriesBase = (SeriesBase) CollectionsKt.getOrNull(this.items, startIndex);
            if (seriesBase != null) {
                String str;
                if (seriesBase instanceof MovieEntry) {
                    str = ((MovieEntry) seriesBase).movie.poster;
                } else {
                    // Only MovieEntry and SeriesEntry are expected; any other SeriesBase subtype
                    // aborts the whole loop with an exception.
                    if (!(seriesBase instanceof SeriesEntry)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    str = ((SeriesEntry) seriesBase).series.poster;
                }
                String usableUrl = PosterUrls.usableUrl(str);
                if (!StringsKt.isBlank(usableUrl)) {
                    // putIfAbsent returns null only the first time a URL is added, so only then is
                    // a task queued; later calls with the same URL do nothing.
                    if (!Intrinsics.areEqual(this.prefetchedUrls.putIfAbsent(usableUrl, Boolean.TRUE), Boolean.TRUE)) {
                        this.prefetchExecutor.execute(new DispatchRunnable2(24, this, usableUrl));
                    }
                }
            }
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i2) {
        return (SeriesBase) this.items.get(i2);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The id is just the position, so it changes when the list changes.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int i2, View view, ViewGroup viewGroup) {
        boolean z2 = false;
        // A recycled view is reused as is; a new one is inflated without attaching to the parent,
        // because the list attaches it.
        View view3 = view == null ? LayoutInflater.from(this.activity).inflate(R.layout.item_movie_poster, viewGroup, false) : view;
        FrameLayout frameLayout2 = (FrameLayout) view3.findViewById(R.id.framePoster);
        ImageView imageView = (ImageView) view3.findViewById(R.id.imgPoster);
        TextView textView2 = (TextView) view3.findViewById(R.id.txtTitle);
        View findViewById = view3.findViewById(R.id.rootPoster);
        try {
            // The shared poster layout also has a rating pill and a continue-watching bar, which
            // this adapter always hides.
            View findViewById2 = view3.findViewById(R.id.ratingPill);
            if (findViewById2 != null) {
                findViewById2.setVisibility(8);
            }
        } catch (Exception unused) {
        }
        try {
            View findViewById3 = view3.findViewById(R.id.progressPosterContinue);
            if (findViewById3 != null) {
                findViewById3.setVisibility(8);
            }
        } catch (Exception unused2) {
        }
        SeriesBase obj = (SeriesBase) this.items.get(i2);
        if (obj instanceof MovieEntry) {
            MovieEntry movieItem = (MovieEntry) obj;
            textView2.setText(movieItem.movie.name);
            bindPoster(imageView, movieItem.movie.poster);
        } else if (obj instanceof SeriesEntry) {
            SeriesEntry seriesItem = (SeriesEntry) obj;
            textView2.setText(seriesItem.series.name);
            bindPoster(imageView, seriesItem.series.poster);
        }
        int width = this.itemWidth;
        int height = this.itemHeight;
        int frameHeight = this.posterHeight;
        // Sizing runs only when all three sizes are positive; the item's layout params are
        // replaced only when absent or different, which avoids needless relayout.
        if (width > 0 && height > 0 && frameHeight > 0) {
            AbsListView.LayoutParams layoutParams = null;
            ViewGroup.LayoutParams layoutParams2 = view3.getLayoutParams();
            if (layoutParams2 instanceof AbsListView.LayoutParams) {
                layoutParams = (AbsListView.LayoutParams) layoutParams2;
            }
            if (layoutParams == null || layoutParams.width != width || layoutParams.height != height) {
                view3.setLayoutParams(new AbsListView.LayoutParams(width, height));
            }
            ViewGroup.LayoutParams layoutParams3 = frameLayout2.getLayoutParams();
            if (layoutParams3 != null && layoutParams3.height != frameHeight) {
                layoutParams3.height = frameHeight;
                frameLayout2.setLayoutParams(layoutParams3);
            }
            try {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(dpToPx(20));
                gradientDrawable.setColor(0);
                frameLayout2.setBackground(gradientDrawable);
                frameLayout2.setClipToOutline(true);
                frameLayout2.setClipChildren(true);
                frameLayout2.setClipToPadding(true);
            } catch (Exception unused3) {
            }
            ViewGroup.LayoutParams layoutParams4 = textView2.getLayoutParams();
            // The title height is fixed at 24dp so every tile lines up.
            if (layoutParams4 != null && layoutParams4.height != dpToPx(24)) {
                layoutParams4.height = dpToPx(24);
                textView2.setLayoutParams(layoutParams4);
            }
        }
        // The tile root cannot take focus or clicks, so both stay with the list view.
        findViewById.setFocusable(false);
        findViewById.setFocusableInTouchMode(false);
        findViewById.setClickable(false);
        try {
            // Rounded clipping is applied whatever the size, with an extra 18 corner rounding on
            // both frame and image.
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setCornerRadius(dpToPx(20));
            gradientDrawable2.setColor(0);
            frameLayout2.setBackground(gradientDrawable2);
            frameLayout2.setClipToOutline(true);
            frameLayout2.setClipChildren(true);
            frameLayout2.setClipToPadding(true);
            imageView.setClipToOutline(true);
            FutureHelper.roundCorners(frameLayout2, 18);
            FutureHelper.roundCorners(imageView, 18);
        } catch (Exception unused4) {
        }
        if (this.selectedPosition == i2) {
            z2 = true;
        }
        applyFocusBorder(frameLayout2, z2);
        textView2.setSelected(z2);
        // Scale is reset to 1 so a recycled view never keeps an earlier zoom.
        findViewById.setScaleX(1.0f);
        findViewById.setScaleY(1.0f);
        return view3;
    }
}
