/*
 * Draws one row per channel in a RecyclerView grid inside the TV player's channel panel, and fills
 * in the program now on air as EPG data arrives. onCreateViewHolder inflates a fixed-height row
 * that can never take focus. onBindViewHolder paints its state from three inputs: whether the
 * channel key matches currentName, selectedPosition, and panelFocused. EPG entries live in
 * epgCache, keyed by channel id. A row with no usable entry stores a placeholder and may start an
 * async fetch through EpgManager. Tapping a row calls back into the activity with that row's
 * position.
 */
package com.pribenia.flix;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.core.Account;
import app.core.CategoryClickListener;
import app.core.Channel;
import app.core.ChannelViewHolder;
import app.core.EpgProgram;
import androidx.recyclerview.widget.GridLayoutManager;
import app.core.IptvHelper;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.core.PosterUrls;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.core.MathUtils;
import app.core.StringUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PanelChAdapter extends RecyclerView.Adapter {

    public final PlayerActivityTv activity;
    public final ArrayList<Channel> items;
    /**
     * The row index to highlight as selected; -1, set by the constructor, matches no row. Other
     * code sets it.
     */
    public int selectedPosition;
    /**
     * Only the row at selectedPosition uses this; together they make the "focused" look (bold
     * name, strongest background).
     */
    public boolean panelFocused;
    public final String currentName;
    /**
     * Holds the EPG program per channel id for this adapter's lifetime, including blank
     * placeholders for ids whose fetch has already been started.
     */
    public final HashMap<Integer, EpgProgram> epgCache = new HashMap();

    public PanelChAdapter(final PlayerActivityTv activity,final ArrayList<Channel> items,final String currentName) {
        super();
        this.activity = activity;
        this.items = items;
        this.selectedPosition = -1;
        this.currentName = currentName;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        final Channel channel = items.get(pos);
        final PlayerActivityTv activity = this.activity;
        // "Current" compares the trimmed channel key, not its display name, with currentName, so
        // the current row keeps its highlight whether or not it is selected.
        final boolean isCurrent = Intrinsics.areEqual(StringsKt.trim(channel.key).toString(), this.currentName);
        final boolean selected = pos == this.selectedPosition;
        final boolean focused = selected && this.panelFocused;
        final TextView txtName = channelViewHolder.txtName;
        final TextView txtEpgNow = channelViewHolder.txtEpgNow;
        final ImageView logo = channelViewHolder.imgLogo;
        // Names are upper-cased with the device's default locale, so the result can differ by
        // locale (the Turkish dotted i, for example).
        final String upperCase = channel.name.toUpperCase(Locale.getDefault());
        Intrinsics.checkNotNullExpressionValue((Object)upperCase, "toUpperCase(...)");
        txtName.setText((CharSequence)upperCase);
        txtName.setTextSize(12.8f);
        if (txtEpgNow != null) {
            txtEpgNow.setTextSize(11.0f);
        }
        if (txtEpgNow != null) {
            txtEpgNow.setTextColor(-1);
        }
        int color;
        // A -1 colour int is opaque white. Current and selected rows get white text and all others
        // light grey.
        if (isCurrent) {
            color = -1;
        } else if (selected) {
            color = -1;
        } else {
            color = Color.parseColor("#D6D6D6");
        }
        txtName.setTextColor(color);
        int typefaceStyle;
        // Style 1 is bold and 0 is normal. Only the current row, or the selected row while the
        // panel has focus, is bold.
        if (isCurrent || focused) {
            typefaceStyle = 1;
        } else {
            typefaceStyle = 0;
        }
        txtName.setTypeface(null, typefaceStyle);
        final ProgressBar progressBar = channelViewHolder.progressEpgNow;
        if (progressBar != null) {
            try {
                // The progress drawable is rebuilt on every bind, and mutate() keeps its state
                // apart from other drawables. If building it fails, the bar keeps whatever
                // drawable it had.
                progressBar.setProgressDrawable(ActivityHelper.buildProgressDrawable$default(ActivityHelper.INSTANCE, activity, Color.parseColor("#55FFFFFF"), -1, 0).mutate());
            } catch (final Exception ignored) {}
        }
        final GradientDrawable gradientDrawable = StringUtils.newGradientDrawable(0);
        gradientDrawable.setCornerRadius((float)activity.dp(10));
        int color2;
        // Background fill goes by priority focused, then current, then selected, then transparent.
        // A row that is both focused and current gets the focused tint.
        if (focused) {
            color2 = Color.parseColor("#22FFFFFF");
        }
        else if (isCurrent) {
            color2 = Color.parseColor("#12FFFFFF");
        }
        else if (selected) {
            color2 = Color.parseColor("#10FFFFFF");
        }
        else {
            color2 = 0;
        }
        gradientDrawable.setColor(color2);
        int strokeWidth;
        // The border is 2dp for focused or current rows and 1dp otherwise. Its colour is white for
        // any focused, current or selected row and faint white for the rest.
        if (focused) {
            strokeWidth = 2;
        }
        else if (isCurrent) {
            strokeWidth = 2;
        }
        else {
            strokeWidth = 1;
        }
        int color3;
        if (focused) {
            color3 = -1;
        }
        else if (isCurrent) {
            color3 = -1;
        }
        else if (selected) {
            color3 = -1;
        }
        else {
            color3 = Color.parseColor("#33FFFFFF");
        }
        gradientDrawable.setStroke(activity.dp(strokeWidth), color3);
        channelViewHolder.borderContainer.setBackground(gradientDrawable);
        try {
            // The logo view is forced to 40dp square to match the 40dp override in the Glide
            // request below, so the decoded bitmap fits the view exactly.
            final ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
            layoutParams.width = activity.dp(40);
            layoutParams.height = activity.dp(40);
            logo.setLayoutParams(layoutParams);
        }
        catch (final Exception ignored2) {}
        final String usableUrl = PosterUrls.usableUrl(channel.logo);
        if (!StringsKt.isBlank(usableUrl)) {
            try {
                // RoundedCorners takes its radius in raw pixels, not dp, so corners look smaller
                // on denser screens.
                final RequestBuilder request = (RequestBuilder)((RequestBuilder)((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(activity).load(usableUrl).dontAnimate()).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL)).override(activity.dp(40), activity.dp(40))).transform(new RoundedCorners(18));
                request.listener(PosterUrls.createRequest(4, usableUrl, new PanelChLogoAction(channelViewHolder))).into(logo);
            }
            catch (final Exception ex) {
                logo.setImageResource(R.drawable.ic_channel_default);
            }
        }
        else {
            logo.setImageResource(R.drawable.ic_channel_default);
        }
        // Ids of zero or below skip the cache and are never fetched, so such rows always hide the
        // EPG line.
        final int id = channel.getId();
        EpgProgram entry;
        if (id > 0) {
            entry = this.epgCache.get(id);
        }
        else {
            entry = null;
        }
        String title;
        // With time "21:30" and title "News" the line reads "21:30 • News". With a blank time it
        // reads just "News". The blank-titled placeholder falls to the else branch, so the EPG
        // line stays hidden.
        if (entry != null && (title = entry.title) != null && !StringsKt.isBlank(title)) {
            if (txtEpgNow != null) {
                final StringBuilder sb = new StringBuilder();
                final String time = entry.time;
                if (!StringsKt.isBlank(time)) {
                    sb.append(time);
                    sb.append(" \u2022 ");
                }
                final String text = sb.append(title).toString();
                Intrinsics.checkNotNullExpressionValue((Object)text, "toString(...)");
                txtEpgNow.setText((CharSequence)text);
            }
            if (txtEpgNow != null) {
                txtEpgNow.setVisibility(0);
            }
            if (progressBar != null) {
                progressBar.setMax(1000);
                // The progress value is scaled to 0–1000 and clamped. A value of 0.25 from
                // currentProgress gives 250, and 1.3 gives 1300, clamped to 1000.
                progressBar.setProgress(MathUtils.clamp((int)(EpgManager.currentProgress(entry) * 1000.0f), 0, 1000));
                progressBar.setVisibility(0);
            }
        }
        else {
            if (txtEpgNow != null) {
                txtEpgNow.setText((CharSequence)"");
            }
            if (txtEpgNow != null) {
                txtEpgNow.setVisibility(8);
            }
            if (progressBar != null) {
                progressBar.setVisibility(8);
            }
            // The placeholder is stored before the credentials check, so a channel is not retried
            // on later binds even when no account is configured.
            if (id > 0 && !this.epgCache.containsKey(id)) {
                // empty entry so the EPG is requested only once per channel
                this.epgCache.put(id, new EpgProgram(null, null, "", "", 0L, 0L, 0L));
                final Account readIptvCredentials = IptvHelper.readIptvCredentials(activity);
                if (readIptvCredentials.isConfigured()) {
                    // The callback gets the channel id and this adapter; EpgManager passes it the
                    // fetched result.
                    final PanelChEpgAction callback = new PanelChEpgAction(id, this, activity);
                    EpgManager.fetchEpgAsync(channel, readIptvCredentials.server, readIptvCredentials.username, readIptvCredentials.password, (kotlin.jvm.functions.Function1) callback);
                }
            }
        }
        channelViewHolder.root.setClickable(true);
        // The lambda captures pos as it was at bind time, so clicks stay correct only while item
        // moves are announced to the adapter and the rows are rebound.
        channelViewHolder.root.setOnClickListener(v -> activity.playPanelChannel(pos));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final PlayerActivityTv activity = this.activity;
        final View inflate = LayoutInflater.from(activity).inflate(R.layout.item_live_channel, viewGroup, false);
        // Each row is full width (-1 is MATCH_PARENT) and 78dp tall, with margins of 6dp left, 3dp
        // top, 4dp right and 3dp bottom.
        final int dp = activity.dp(78);
        final GridLayoutManager.LayoutParams gridLayoutParams = new GridLayoutManager.LayoutParams(-1, dp);

        gridLayoutParams.setMargins(activity.dp(6), activity.dp(3), activity.dp(4), activity.dp(3));
        inflate.setLayoutParams((ViewGroup.LayoutParams)gridLayoutParams);
        // The row itself never takes focus either. The focus look comes from selectedPosition and
        // panelFocused in onBindViewHolder, not from view focus.
        inflate.setFocusable(false);
        inflate.setFocusableInTouchMode(false);
        ViewGroup viewGroup2;
        if (inflate instanceof ViewGroup) {
            viewGroup2 = (ViewGroup)inflate;
        }
        else {
            viewGroup2 = null;
        }
        if (viewGroup2 != null) {
            // FOCUS_BLOCK_DESCENDANTS: child views never take focus
            viewGroup2.setDescendantFocusability(393216);
        }
        // txtEpgNow and progressEpgNow are null-checked throughout binding, so the layout may
        // leave them out.
        return new ChannelViewHolder(inflate, inflate.findViewById(R.id.borderContainer), (ImageView)inflate.findViewById(R.id.imgLogo), (TextView)inflate.findViewById(R.id.txtName), (TextView)inflate.findViewById(R.id.txtEpgNow), (ProgressBar)inflate.findViewById(R.id.progressEpgNow));
    }
}
