/*
 * Backs a list of live channels: each row is inflated or reused, filled with the channel's name
 * and meta text (with fallbacks), given a logo loaded through Glide, and given a background styled
 * by selection and focus. The items list, selectedPosition and selectedKey are read again on every
 * bind, so rows only show new values when getView runs again. PosterUrls picks the logo URL and
 * supplies the listener attached to each load.
 */
package com.pribenia.flix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

import app.core.Channel;
import app.core.ChannelCallback;
import app.core.FocusListener;
import app.core.CategoryClickListener;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.core.PosterUrls;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class ChannelListAdapter2 extends BaseAdapter {
    public final Premium4UnifiedActivity activity;
    public final ChannelCallback callback;
    /**
     * Typed as Object, but every read casts it to a List of Channel, so assigning any other type
     * makes getCount and getView throw ClassCastException.
     */
    public Object items;
    /**
     * Starts at -1, which matches no position; a row also counts as selected through selectedKey.
     */
    public int selectedPosition;
    /**
     * Compared with each channel's key after trimming, so surrounding whitespace in keys does not
     * block a match.
     */
    public String selectedKey;

    public ChannelListAdapter2(Premium4UnifiedActivity activity, EmptyList items, ChannelCallback callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
        this.selectedKey = "";
        this.selectedPosition = -1;
    }

    @Override
    public final int getCount() {
        return ((List) items).size();
    }

    @Override
    public final Object getItem(int position) {
        return (Channel) ((List) items).get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced or
        // reordered.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Premium4UnifiedActivity activity2 = activity;
        View row = convertView;
        // Android passes a recycled row when one is available, so a new row is inflated only when
        // convertView is null.
        if (row == null) {
            row = LayoutInflater.from(activity2).inflate(R.layout.item_premium_4_live_channel, parent, false);
        }
        View root = row.findViewById(R.id.channelItemRoot);
        ImageView logo = (ImageView) row.findViewById(R.id.imgChannelLogo);
        TextView nameText = (TextView) row.findViewById(R.id.txtChannelName);
        TextView meta = (TextView) row.findViewById(R.id.txtChannelMeta);
        Channel channel = (Channel) ((List) items).get(position);
        String name = channel.name;
        // Blank names and meta text fall back to fixed labels, so a row never shows empty text.
        nameText.setText(StringsKt.isBlank(name) ? "Canal" : name);
        String metaText = channel.meta;
        meta.setText(StringsKt.isBlank(metaText) ? "Ao vivo" : metaText);
        ConcurrentHashMap bad = PosterUrls.failedUrls;
        String url = PosterUrls.usableUrl(channel.logoUrl);
        if (!StringsKt.isBlank(url)) {
            RequestBuilder request = (RequestBuilder) Glide.with(activity2).load(url).dontAnimate();
            LiveChannelLogoAction onLogoResult = new LiveChannelLogoAction(logo);
            // Logos are decoded at 48 by 48 pixels with corner radius 18, and the default icon
            // serves as both placeholder and error image.
            RequestBuilder sized = (RequestBuilder) request.override(48, 48);
            RequestBuilder styled = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) sized.diskCacheStrategy(DiskCacheStrategy.ALL)).transform(new RoundedCorners(18)))
                    .placeholder(R.drawable.ic_channel_default)).error(R.drawable.ic_channel_default);
            styled.listener(PosterUrls.createRequest(4, url, onLogoResult)).into(logo);
        } else {
            // With no usable URL the default icon is set directly, so a recycled row does not keep
            // another channel's logo.
            logo.setImageResource(R.drawable.ic_channel_default);
        }
        // A row is highlighted when it is the selected position or carries the selected key
        boolean isSelected = position == this.selectedPosition || StringsKt.trim(channel.key).toString().equals(this.selectedKey);
        ActivityHelper accentThemer = ActivityHelper.INSTANCE;
        boolean highlighted = isSelected || root.hasFocus();
        // Selected rows get level 65 and the accent ink color; other rows get 30 and -1, yet still
        // highlight while the root has focus.
        int level = isSelected ? 65 : 30;
        Integer accentColor = isSelected ? ActivityHelper.accentInkColor() : -1;
        root.setBackground(ActivityHelper.buildAccentDrawable(this.activity, highlighted, 18, 0, 0, level, 0.08f, accentColor, null, 280));
        // A new listener is set on each bind, replacing the one from the row's earlier position
        // and carrying this bind's isSelected value.
        root.setOnFocusChangeListener(new FocusListener(1, this, isSelected));
        return row;
    }
}
