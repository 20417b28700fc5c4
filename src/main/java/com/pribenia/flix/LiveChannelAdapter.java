/*
 * Backs a ListView of live TV channels. Each row shows a cleaned, upper-cased channel name and a
 * logo loaded through Glide; channels with a positive stream id also get a now-playing EPG line
 * with a progress bar. Two positions drive row styling: selectedPosition for key focus, and
 * matchedPosition for the channel whose trimmed stream URL equals query. setSelectedPosition and
 * setQuery restyle only the affected visible rows through updateVisibleItems, and post a full
 * refresh when that fails. EPG data comes from EpgManager's fresh cache or from an async fetch,
 * and fetched results go through ChannelTask so they land only on a row still bound to the same
 * stream.
 */
package com.pribenia.flix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bumptech.glide.Glide;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.core.ItemViewTag;
import app.core.Channel;
import kotlin.Lazy;
import app.core.TaskDispatcher;
import app.core.EpgProgram;
import app.core.EpgResult;
import app.core.PosterUrls;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import kotlin.jvm.functions.Function2;
import app.core.ListUtils;
import app.core.CategoryClickListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.core.MathUtils;
import app.core.Account;
import app.core.IptvHelper;
import app.core.StringUtils;
import app.core.ChannelLongClickListener;
import app.core.AdapterRefreshRunnable;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LiveChannelAdapter extends ArrayAdapter {
    public static final int $stable = 0;
    public final Function2 clickHandler;
    public final Function2 longClickHandler;
    public final RequestOptions logoRequestOptions;
    /**
     * Logo edge in pixels: 46 dp times display density, rounded, with a minimum of 1. At density
     * 2.0 this is 92.
     */
    public final int logoSize;
    /**
     * The last ListView seen as a parent in getView; null until the first row is built, and
     * updateVisibleItems returns false while it is null.
     */
    public ListView listView;
    public final Handler handler;
    /**
     * The list read by getCount, getItem and getItemId. setItems replaces it by assignment only
     * and calls no ArrayAdapter mutators.
     */
    public List items;
    /**
     * Trimmed stream URL of the channel to mark as playing; an empty string matches no row through
     * indexOfChannel.
     */
    public String query = "";
    /**
     * -1 means no position. styleItem compares both of these indices with the row position it is
     * styling.
     */
    public int selectedPosition = -1;
    public int matchedPosition = -1;
    /**
     * Set when a full refresh is posted, so repeated failed restyles post only one
     * AdapterRefreshRunnable.
     */
    public boolean refreshPending;
    /**
     * Limits the post of refreshRunnable in getView to a single time while this flag stays true.
     */
    public boolean prefetchScheduled;
    public final TaskDispatcher refreshRunnable;
    /**
     * These four backgrounds and the progress drawable below are created lazily on first use; the
     * backgrounds are then shared by every row.
     */
    public final Object defaultChannelBackground$delegate;
    public final Object selectedChannelBackground$delegate;
    public final Object playingChannelBackground$delegate;
    public final Object playingSelectedChannelBackground$delegate;
    public final Object accentProgressDrawable$delegate;

    public LiveChannelAdapter(LiveActivity context, ArrayList channels, Function2 onClick, Function2 onLongClick) {
        // The layout resource passed here is 0 because getView inflates item_live_channel itself.
        super((Context)context, 0, (List)channels);
        this.items = (List)channels;
        this.clickHandler = onClick;
        this.longClickHandler = onLongClick;
        this.handler = new Handler(Looper.getMainLooper());
        int size = kotlin.math.MathKt.roundToInt(46.0F * this.getContext().getResources().getDisplayMetrics().density);
        this.logoSize = size < 1 ? 1 : size;
        this.refreshRunnable = new TaskDispatcher(12, this);
        // Glide options shared by every logo: the placeholder serves for loading, errors and null
        // models, with center crop, automatic disk caching and 18 px rounded corners.
        this.logoRequestOptions = (RequestOptions) ((RequestOptions) ((RequestOptions) ((RequestOptions) ((RequestOptions) ((RequestOptions) new RequestOptions().placeholder(R.drawable.tmdb_placeholder)).error(R.drawable.tmdb_placeholder)).fallback(R.drawable.tmdb_placeholder)).centerCrop()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).transform(new RoundedCorners(18));
        this.defaultChannelBackground$delegate = LazyKt.lazy(() -> createChannelBackground(this, false, false));
        this.selectedChannelBackground$delegate = LazyKt.lazy(() -> createChannelBackground(this, false, true));
        this.playingChannelBackground$delegate = LazyKt.lazy(() -> createChannelBackground(this, true, false));
        this.playingSelectedChannelBackground$delegate = LazyKt.lazy(() -> createChannelBackground(this, true, true));
        this.accentProgressDrawable$delegate = LazyKt.lazy(() -> ActivityHelper.buildProgressDrawable$default(ActivityHelper.INSTANCE, this.getContext(), 0, 0, 12));
    }

    /**
     * Produces a highlighted accent drawable when either flag is set, and an unhighlighted one
     * otherwise.
     */
    public static final GradientDrawable createChannelBackground(LiveChannelAdapter adapter, boolean priority, boolean focusedOverride) {
        Context context = adapter.getContext();
        boolean highlighted = priority || focusedOverride;
        adapter.getContext();
        ActivityHelper.accentInkColor();
        adapter.getContext();
        ActivityHelper.accentInkColor();
        return ActivityHelper.buildAccentDrawable(context, highlighted, 14, 1, 2, 100, 0.0F, null, ActivityHelper.parseColorOr("#000000", "#000000"), 192);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // Uses the stream id when it is positive, otherwise the hash of "streamUrl|name". For
        // example, stream id 0 with URL "a" and name "b" hashes "a|b". Two id-less channels with
        // the same URL and name therefore get the same id.
        Channel item = (Channel)this.items.get(position);
        int streamId = item.getStreamId();
        return streamId > 0 ? (long)streamId : (long)(item.streamUrl + "|" + item.name).hashCode();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return (Channel)this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewTag holder;
        ListView parentList = parent instanceof ListView ? (ListView)parent : null;
        if (parentList != null) {
            // Kept so styleItem and updateVisibleItems can read the list's selection and visible
            // range.
            this.listView = parentList;
        }

        // refreshRunnable is posted on the first getView call made while prefetchScheduled is
        // false.
        if (!this.prefetchScheduled) {
            this.prefetchScheduled = true;
            this.handler.post(this.refreshRunnable);
        }

        View view;
        // A new row is inflated and gets a holder. A recycled row reuses its holder, or gets a
        // fresh one when its tag is not an ItemViewTag.
        if (convertView == null) {
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_live_channel, parent, false);
            holder = new ItemViewTag((ImageView)view.findViewById(R.id.imgLogo), (TextView)view.findViewById(R.id.txtName), (TextView)view.findViewById(R.id.txtEpgNow), (ProgressBar)view.findViewById(R.id.progressEpgNow), view.findViewById(R.id.borderContainer));
            view.setTag(holder);
        } else {
            view = convertView;
            Object tag = convertView.getTag();
            ItemViewTag existing;
            if (tag instanceof ItemViewTag) {
                existing = (ItemViewTag)tag;
            } else {
                existing = null;
            }

            if (existing == null) {
                existing = new ItemViewTag((ImageView)view.findViewById(R.id.imgLogo), (TextView)view.findViewById(R.id.txtName), (TextView)view.findViewById(R.id.txtEpgNow), (ProgressBar)view.findViewById(R.id.progressEpgNow), view.findViewById(R.id.borderContainer));
                view.setTag(existing);
            }

            holder = existing;
        }

        Channel item = (Channel)this.items.get(position);
        // The row takes no focus, and 393216 (FOCUS_BLOCK_DESCENDANTS) keeps its children from
        // taking focus, so key focus stays with the list and clicks go to the border container.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        ViewGroup rowGroup = view instanceof ViewGroup ? (ViewGroup)view : null;
        if (rowGroup != null) {
            rowGroup.setDescendantFocusability(393216);
        }

        View border = holder.borderContainer;
        border.setFocusable(false);
        border.setFocusableInTouchMode(false);
        border.setClickable(true);
        // The cleaning applies inside out: NFD normalisation, then removal of combining marks,
        // then each pattern replaced by a space, and a final whitespace pass. A blank trimmed name
        // gives "". For example, "Café HD (BR)" becomes "Cafe HD (BR)", then the parenthesised
        // part and then HD are replaced by spaces.
        String cleanedName = StringsKt.trim(item.name).toString();
        // Strips diacritics, bracketed parts, quality, codec, audio and language tags and separator runs from the name.
        String displayName = cleanedName != null && !StringsKt.isBlank(cleanedName)
                ? StringUtils.replaceAllTrimmed("\\s+",
                StringUtils.replaceAll("[|._\\-]{2,}",
                StringUtils.replaceAll("(?i)\\b(tv aberta|aberta|nacional)\\b",
                StringUtils.replaceAll("(?i)\\b(online|ao\\s*vivo|live)\\b",
                StringUtils.replaceAll("(?i)\\b(legendado|dublado|dual\\s*audio|dual|audio\\s*pt|audio\\s*br|pt\\-br|ptbr|br)\\b",
                StringUtils.replaceAll("(?i)\\b(aac|ac3|eac3|ddp|dd|dolby|dts|atmos)\\b",
                StringUtils.replaceAll("(?i)\\b(h\\.\\s?265|h265|hevc|x265|av1|h\\.\\s?264|h264|x264)\\b",
                StringUtils.replaceAll("(?i)\\b(1080p|1080|720p|720|480p|480|240p|240)\\b",
                StringUtils.replaceAll("(?i)\\b(fhd|full\\s*hd|fullhd|uhd|4k|8k|2k|hd|sd)\\b",
                StringUtils.replaceAll("\\(([^)]+)\\)",
                StringUtils.replaceAll("\\[[^\\]]+\\]",
                StringUtils.replaceAll("[\\p{InCombiningDiacriticalMarks}]", Normalizer.normalize(cleanedName, Normalizer.Form.NFD), ""), " "),
                " "), " "), " "), " "), " "), " "), " "), " "), " "), " ") : "";
        // The stripped name is used only when the "player" preference show_channel_quality is
        // true, which is its default; otherwise the trimmed raw name is shown.
        if (this.getContext().getSharedPreferences("player", 0).getBoolean("show_channel_quality", true)) {
            cleanedName = displayName;
        }

        String displayNameUpper = cleanedName.toUpperCase(Locale.getDefault());
        TextView tName = holder.nameView;
        tName.setText(displayNameUpper);
        tName.setSingleLine(true);
        tName.setMaxLines(1);
        tName.setTextSize(18.0F);
        tName.setEllipsize(TextUtils.TruncateAt.END);
        // The marquee is set to repeat forever, but the name view is left unselected with end
        // ellipsis, here and in styleItem.
        tName.setMarqueeRepeatLimit(-1);
        tName.setSelected(false);
        tName.setHorizontallyScrolling(true);
        TextView tEpg = holder.epgNowView;
        // Recorded before any EPG work so bindEpgNow and ChannelTask can tell whether this row
        // still shows this stream. clearEpgNow then removes any EPG text left from the row's
        // previous channel.
        holder.boundStreamId = item.getStreamId();
        this.clearEpgNow(holder);
        String usableLogoUrl = PosterUrls.usableUrl(StringsKt.trim(item.logoUrl).toString());
        ImageView logo = holder.logoView;
        Object logoTag = logo.getTag();
        String currentLogoUrl = logoTag instanceof String ? (String)logoTag : null;
        // The logo view's tag holds the URL it was last loaded with. A blank URL cancels any Glide
        // load and shows the placeholder; an unchanged URL skips reloading; a new URL is tagged
        // and then loaded at logoSize square with a quarter-size thumbnail.
        if (StringsKt.isBlank(usableLogoUrl) || Intrinsics.areEqual(currentLogoUrl, usableLogoUrl)) {
            if (StringsKt.isBlank(usableLogoUrl)) {
                try {
                    Glide.with(this.getContext()).clear(logo);
                } catch (Exception e) {
                }

                logo.setImageResource(R.drawable.tmdb_placeholder);
                logo.setTag(null);
            }
        } else {
            logo.setTag(usableLogoUrl);
            RequestBuilder request = Glide.with(this.getContext()).load(usableLogoUrl).thumbnail(0.25F);
            ((RequestBuilder)request.override(this.logoSize, this.logoSize)).listener(PosterUrls.createRequest(6, usableLogoUrl, null)).apply(this.logoRequestOptions).into(logo);
        }

        // Listeners are replaced on every bind because the border is reused across positions, and
        // each pair captures this row's item and position.
        this.styleItem(border, tName, position, item);
        border.setOnClickListener(new CategoryClickListener(this, item, position, 1));
        border.setOnLongClickListener(new ChannelLongClickListener(this, item, position));
        if (tEpg != null) {
            int streamId = item.getStreamId();
            // Only positive stream ids get EPG. A fresh cached program binds at once; incomplete
            // credentials clear the line; otherwise the line and bar stay hidden while
            // fetchEpgAsync runs.
            if (streamId <= 0) {
                this.clearEpgNow(holder);
            } else {
                EpgProgram program = EpgManager.getFreshProgram(streamId);
                if (program != null) {
                    this.bindEpgNow(holder, program, streamId);
                } else {
                    Account creds = IptvHelper.readIptvCredentials(this.getContext());
                    if (!creds.isComplete()) {
                        this.clearEpgNow(holder);
                    } else {
                        tEpg.setVisibility(8);
                        ProgressBar progress = holder.epgProgressBar;
                        if (progress != null) {
                            progress.setVisibility(8);
                        }

                        final ItemViewTag boundHolder = holder;
                        // Null results and results without a program are ignored. ChannelTask is
                        // run directly, so it checks boundStreamId again and defers the bind while
                        // the list is in layout.
                        Function1 cb = result -> {
                            EpgProgram now = result == null ? null : ((EpgResult) result).program;
                            if (now != null) {
                                new ChannelTask(boundHolder, streamId, this, () -> {
                                    this.bindEpgNow(boundHolder, now, streamId);
                                    return Unit.INSTANCE;
                                }).run();
                            }
                            return Unit.INSTANCE;
                        };
                        String password = creds.password;
                        EpgManager.fetchEpgAsync(item, creds.host, creds.username, password, cb);
                    }
                }
            }
        }

        return view;
    }

    /**
     * Empties and hides the EPG line, then resets the bar to 0 of 1000 and hides it. A bar with no
     * progress drawable gets its own mutated copy of the accent drawable from its ConstantState,
     * so one bar's progress does not change another's. When no copy can be made, the lazy instance
     * itself is used.
     */
    public final void clearEpgNow(ItemViewTag holder) {
        TextView tEpg = holder.epgNowView;
        if (tEpg != null) {
            tEpg.setText("");
            tEpg.setVisibility(8);
        }

        ProgressBar progress = holder.epgProgressBar;
        if (progress != null) {
            if (progress.getProgressDrawable() == null) {
                LayerDrawable accent = (LayerDrawable)((Lazy)this.accentProgressDrawable$delegate).getValue();
                Drawable.ConstantState state = accent.getConstantState();
                Drawable copy = null;
                if (state != null) {
                    Drawable fresh = state.newDrawable();
                    if (fresh != null) {
                        copy = fresh.mutate();
                    }
                }

                if (copy == null) {
                    copy = (LayerDrawable)((Lazy)this.accentProgressDrawable$delegate).getValue();
                }

                progress.setProgressDrawable(copy);
            }

            progress.setMax(1000);
            progress.setProgress(0);
            progress.setVisibility(8);
        }

    }

    /**
     * Ignored when the holder now belongs to another stream, and a null or blank title clears the
     * row instead. The line reads "channel • title", or just the title when channelName is blank.
     */
    public final void bindEpgNow(ItemViewTag holder, EpgProgram program, int streamId) {
        if (holder.boundStreamId != streamId) {
            return;
        }

        String rawTitle = program.title;
        String title = rawTitle != null ? StringsKt.trim(rawTitle).toString() : null;
        if (title == null) {
            title = "";
        }

        if (StringsKt.isBlank(title)) {
            this.clearEpgNow(holder);
        } else {
            TextView tEpg = holder.epgNowView;
            if (tEpg != null) {
                tEpg.setTextSize(13.0F);
                tEpg.setMaxLines(1);
                tEpg.setEllipsize(TextUtils.TruncateAt.END);
                tEpg.setTextColor(Color.parseColor("#D0FFFFFF"));
                StringBuilder sb = new StringBuilder();
                String channel = program.channelName;
                if (!StringsKt.isBlank(channel)) {
                    sb.append(channel).append(" • ");
                }

                sb.append(title);
                tEpg.setText(sb.toString());
                tEpg.setVisibility(0);
            }

            ProgressBar progress = holder.epgProgressBar;
            if (progress != null) {
                // Installs a per-bar drawable copy in the same way as clearEpgNow.
                if (progress.getProgressDrawable() == null) {
                    LayerDrawable accent = (LayerDrawable)((Lazy)this.accentProgressDrawable$delegate).getValue();
                    Drawable.ConstantState state = accent.getConstantState();
                    Drawable copy = null;
                    if (state != null) {
                        Drawable fresh = state.newDrawable();
                        if (fresh != null) {
                            copy = fresh.mutate();
                        }
                    }

                    if (copy == null) {
                        copy = (LayerDrawable)((Lazy)this.accentProgressDrawable$delegate).getValue();
                    }

                    progress.setProgressDrawable(copy);
                }

                progress.setMax(1000);
                // The program's progress fraction is scaled to the bar's 0 to 1000 range and
                // clamped. For example, 0.375 gives 375, 1.2 gives 1200 and then 1000, and a
                // negative value gives 0.
                progress.setProgress(MathUtils.clamp(kotlin.math.MathKt.roundToInt(1000.0F * EpgManager.currentProgress(program)), 0, 1000));
                progress.setVisibility(0);
            }

        }
    }

    /**
     * A row counts as key-focused when it is selectedPosition or the ListView's selected item, and
     * as playing when it is matchedPosition or its trimmed stream URL equals query. That pair
     * picks one of four shared backgrounds, with focused-and-playing checked first. Alpha and
     * scale are reset to 1 so a recycled row starts unscaled and opaque.
     */
    public final void styleItem(View row, TextView tName, int position, Channel item) {
        ListView list = this.listView;
        boolean isKeyFocused = position == this.selectedPosition || list != null && position == list.getSelectedItemPosition();
        boolean isPlaying = position == this.matchedPosition || Intrinsics.areEqual(StringsKt.trim(item.streamUrl).toString(), this.query);
        row.setSelected(isKeyFocused);
        row.setActivated(isKeyFocused);
        row.setAlpha(1.0F);
        row.setScaleX(1.0F);
        row.setScaleY(1.0F);
        row.setBackground(isKeyFocused && isPlaying ? (GradientDrawable)((Lazy)this.playingSelectedChannelBackground$delegate).getValue() : (isKeyFocused ? (GradientDrawable)((Lazy)this.selectedChannelBackground$delegate).getValue() : (isPlaying ? (GradientDrawable)((Lazy)this.playingChannelBackground$delegate).getValue() : (GradientDrawable)((Lazy)this.defaultChannelBackground$delegate).getValue())));
        tName.setSelected(false);
        tName.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Does nothing when handed the same list instance. A size change triggers
     * notifyDataSetChanged. With equal sizes, rows are compared pairwise on streamUrl, name,
     * logoUrl, groupTitle, number and tvgId, and the first difference triggers the refresh.
     * matchedPosition is recomputed against the new list in every branch.
     */
    public final void setItems(List channels) {
        if (this.items != channels) {
            if (this.items.size() != channels.size()) {
                this.items = channels;
                this.matchedPosition = this.indexOfChannel(this.query);
                this.notifyDataSetChanged();
            } else {
                kotlin.ranges.IntRange indices = ListUtils.indices((Collection)this.items);
                kotlin.collections.IntIterator iterator = indices.iterator();

                while(iterator.hasNext()) {
                    int index = iterator.nextInt();
                    Channel oldItem = (Channel)this.items.get(index);
                    Channel newItem = (Channel)channels.get(index);
                    if (!Intrinsics.areEqual(oldItem.streamUrl, newItem.streamUrl) || !Intrinsics.areEqual(oldItem.name, newItem.name) || !Intrinsics.areEqual(oldItem.logoUrl, newItem.logoUrl) || !Intrinsics.areEqual(oldItem.groupTitle, newItem.groupTitle) || oldItem.number != newItem.number || !Intrinsics.areEqual(oldItem.tvgId, newItem.tvgId)) {
                        this.items = channels;
                        this.matchedPosition = this.indexOfChannel(this.query);
                        this.notifyDataSetChanged();
                        return;
                    }
                }

                // Same content: swap the list without a full refresh.
                this.items = channels;
                this.matchedPosition = this.indexOfChannel(this.query);
            }
        }
    }

    /**
     * Restyles the old selection, the new selection and the playing row in place. If none of them
     * can be restyled (no list, the list is in layout, or none of them is visible), one full
     * refresh is posted, guarded by refreshPending. For example, moving from 4 to 5 with rows 0 to
     * 10 visible restyles rows 4 and 5 directly.
     */
    public final void setSelectedPosition(int position) {
        if (this.selectedPosition != position) {
            int oldPosition = this.selectedPosition;
            this.selectedPosition = position;
            if (!this.updateVisibleItems(oldPosition, position, this.matchedPosition) && !this.refreshPending) {
                this.refreshPending = true;
                this.handler.post(new AdapterRefreshRunnable(this, 0));
            }

        }
    }

    /**
     * The query is trimmed before comparing, so " url " after "url" changes nothing. The old and
     * new matched rows and the selected row are then restyled, with the same posted-refresh
     * fallback.
     */
    public final void setQuery(String newQuery) {
        String normalized = StringsKt.trim(newQuery).toString();
        if (!Intrinsics.areEqual(this.query, normalized)) {
            int oldPosition = this.matchedPosition;
            this.query = normalized;
            this.matchedPosition = this.indexOfChannel(normalized);
            if (!this.updateVisibleItems(oldPosition, this.matchedPosition, this.selectedPosition) && !this.refreshPending) {
                this.refreshPending = true;
                this.handler.post(new AdapterRefreshRunnable(this, 0));
            }

        }
    }

    // Restyles the given positions in place; returns false when nothing visible could be updated.
    public final boolean updateVisibleItems(int... positions) {
        ListView list = this.listView;
        if (list == null) {
            return false;
        }

        boolean inLayout;
        try {
            // If isInLayout throws, the list counts as not in layout.
            inLayout = list.isInLayout();
        } catch (Exception e) {
            inLayout = false;
        }

        if (inLayout) {
            // No restyling happens during layout; the callers then fall back to a posted refresh.
            return false;
        } else {
            boolean updated = false;
            int firstVisible = list.getFirstVisiblePosition();
            int lastVisible = list.getLastVisiblePosition();
            // -1 for the first visible position means no rows are laid out. Positions outside the
            // visible range, including -1, are skipped. For example, with first 10 and last 20,
            // position 15 restyles child 5.
            if (firstVisible != -1 && lastVisible >= firstVisible) {
                Iterator iterator = ArraysKt.asList(positions).iterator();

                while(iterator.hasNext()) {
                    int index = ((Number)iterator.next()).intValue();
                    if (firstVisible <= index && index <= lastVisible) {
                        View row = list.getChildAt(index - firstVisible);
                        if (row != null) {
                            Object tag = row.getTag();
                            ItemViewTag holder = tag instanceof ItemViewTag ? (ItemViewTag)tag : null;
                            if (holder != null) {
                                // getOrNull yields null for a position past the end of the current
                                // list, and such a position is skipped.
                                Channel channel = (Channel)CollectionsKt.getOrNull(this.items, index);
                                if (channel != null) {
                                    this.styleItem(holder.borderContainer, holder.nameView, index, channel);
                                    updated = true;
                                }
                            }
                        }
                    }
                }
            }

            return updated;
        }
    }

    /**
     * Returns the position of the first channel whose trimmed stream URL exactly equals query, or
     * -1 for a blank query or no match. Callers pass the already-trimmed query field.
     */
    public final int indexOfChannel(String query) {
        if (StringsKt.isBlank(query)) {
            return -1;
        }

        Iterator iterator = this.items.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            if (Intrinsics.areEqual(StringsKt.trim(((Channel)iterator.next()).streamUrl).toString(), query)) {
                return index;
            }
            index++;
        }

        return -1;
    }
}
