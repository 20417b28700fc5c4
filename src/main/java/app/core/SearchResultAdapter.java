/*
 * Supplies search result cards, building each card view from scratch on every getView call: a
 * rounded poster loaded with Glide, a bold two-line title, and a one-line label taken from the
 * item type. Items, card sizes and selectedPosition are public fields that callers set. getView
 * reads them and uses fixed dp sizes while the sizes are unset. The selected card gets a white
 * outline.
 */
package app.core;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.R;
import com.pribenia.flix.SafeImageView;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultAdapter extends BaseAdapter {
    public final GoogleTvSearchActivity activity;
    /**
     * Holds SearchResultItem objects; getView casts each entry to that type.
     */
    public final ArrayList items = new ArrayList();
    /**
     * -1 means no card is highlighted.
     */
    public int selectedPosition = -1;
    public int itemWidth;
    public int itemHeight;
    public int posterHeight;
    public final RequestOptions imageOptions;

    public SearchResultAdapter(GoogleTvSearchActivity activity) {
        super();
        this.activity = activity;
        // Shared Glide options: full-color ARGB_8888 decode, automatic disk cache, memory cache
        // on, no animation, then center-crop and 18dp rounded corners; getView adds a size
        // override for each card.
        this.imageOptions = (RequestOptions) ((RequestOptions) ((RequestOptions) ((RequestOptions) ((RequestOptions) new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).skipMemoryCache(false)).dontAnimate()).transform(new CenterCrop(), new RoundedCorners(activity.dp(18)));
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        LinearLayout container;
        String title;
        String type;
        // A recycled LinearLayout is reused as the container, but its children are cleared and
        // rebuilt below.
        if (convertView instanceof LinearLayout) {
            container = (LinearLayout) convertView;
        } else {
            container = null;
        }
        GoogleTvSearchActivity activity = this.activity;
        if (container == null) {
            container = new LinearLayout(activity);
            container.setOrientation(1);
            container.setClipChildren(false);
            container.setClipToPadding(false);
            container.setPadding(activity.dp(5), activity.dp(5), activity.dp(5), activity.dp(5));
        }
        container.removeAllViews();
        // getOrNull yields null for an index past the end, so a stale position still gives a card
        // with a blank title, the label "Filme" and the placeholder poster.
        SearchResultItem item = (SearchResultItem) kotlin.collections.CollectionsKt.getOrNull(this.items, i);
        // Sizes that are not set yet fall back to fixed dp defaults.
        int width = this.itemWidth > 0 ? this.itemWidth : activity.dp(160);
        int height = this.itemHeight > 0 ? this.itemHeight : activity.dp(220);
        int imageHeight = this.posterHeight > 0 ? this.posterHeight : activity.dp(190);
        container.setLayoutParams(new AbsListView.LayoutParams(width, height));
        SafeImageView posterView = new SafeImageView(activity);
        posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        float cornerRadius = activity.dp(18);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is a rectangle; with the corner radius it draws a rounded dark panel behind the
        // poster, and clipToOutline trims the image to those corners.
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(Color.parseColor("#20242C"));
        posterView.setBackground(gradientDrawable);
        posterView.setClipToOutline(true);
        posterView.setLayoutParams(new LinearLayout.LayoutParams(-1, imageHeight));
        TextView cardTitle = new TextView(activity);
        // -1 is opaque white; style 1 below makes the text bold and gravity 17 centers it.
        cardTitle.setTextColor(-1);
        cardTitle.setTextSize(12.0f);
        cardTitle.setTypeface(cardTitle.getTypeface(), 1);
        cardTitle.setMaxLines(2);
        cardTitle.setEllipsize(TextUtils.TruncateAt.END);
        cardTitle.setGravity(17);
        cardTitle.setPadding(activity.dp(3), activity.dp(5), activity.dp(3), 0);
        cardTitle.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        if (item != null) {
            title = item.title;
        } else {
            title = null;
        }
        if (title == null) {
            title = "";
        }
        cardTitle.setText(title);
        TextView cardSubtitle = new TextView(activity);
        cardSubtitle.setTextColor(Color.parseColor("#CCFFFFFF"));
        cardSubtitle.setTextSize(9.5f);
        cardSubtitle.setMaxLines(1);
        cardSubtitle.setEllipsize(TextUtils.TruncateAt.END);
        cardSubtitle.setGravity(17);
        if (item != null) {
            type = item.type;
        } else {
            type = null;
        }
        // Type "series" shows "Série", "live" shows "Canal", and any other value, null included,
        // shows "Filme".
        cardSubtitle.setText(Intrinsics.areEqual(type, "series") ? "S\u00e9rie" : Intrinsics.areEqual(type, "live") ? "Canal" : "Filme");
        container.addView(posterView);
        container.addView(cardTitle);
        container.addView(cardSubtitle);
        // The selected card gets a transparent rounded background with a 2dp white stroke; the
        // others get the same shape without a stroke.
        if (this.selectedPosition == i) {
            float borderRadius = activity.dp(18);
            int strokeWidth = activity.dp(2);
            GradientDrawable border = new GradientDrawable();
            border.setShape(0);
            border.setCornerRadius(borderRadius);
            border.setColor(0);
            if (strokeWidth > 0) {
                border.setStroke(strokeWidth, -1);
            }
            container.setBackground(border);
            // Both branches reset scale to 1, so a recycled container never keeps an earlier
            // scale.
            container.setScaleX(1.0f);
            container.setScaleY(1.0f);
        } else {
            float borderRadius = activity.dp(18);
            GradientDrawable border = new GradientDrawable();
            border.setShape(0);
            border.setCornerRadius(borderRadius);
            border.setColor(0);
            container.setBackground(border);
            container.setScaleX(1.0f);
            container.setScaleY(1.0f);
        }
        try {
            String logo = item != null ? item.logo : null;
            // A null logo is loaded as an empty string. The placeholder shows while loading and on
            // error, and the override decodes the poster at the card width and poster height.
            com.bumptech.glide.Glide.with(activity).load(logo != null ? logo : "").placeholder(R.drawable.tmdb_placeholder).error(R.drawable.tmdb_placeholder).apply(this.imageOptions.override(width, imageHeight)).into(posterView);
        } catch (Exception e) {
            // If the Glide call throws, the placeholder is set directly so the card still renders.
            posterView.setImageResource(R.drawable.tmdb_placeholder);
        }
        return container;
    }
}
