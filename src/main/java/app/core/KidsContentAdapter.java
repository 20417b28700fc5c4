/*
 * Backs a grid of poster tiles for KidsContentActivity from a list of MediaItem2 entries. addItems
 * appends to the list and replaceItems swaps it out, and both notify the attached view. getView
 * inflates or reuses a row, sizes it from the activity's grid width, column count and spacing, and
 * loads the poster with Glide using the activity's shared poster options. Each item's title()
 * value is used as the image URL and its id() as the label text. preloadPosters warms Glide for a
 * window of positions around the visible range.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribenia.flix.KidsContentActivity;
import com.pribenia.flix.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class KidsContentAdapter extends BaseAdapter {

    public final KidsContentActivity activity;
    /**
     * Single backing store read by getCount, getItem and getView, and mutated only through
     * addItems and replaceItems.
     */
    public final ArrayList<MediaItem2> items = new ArrayList<>();

    public KidsContentAdapter(KidsContentActivity activity) {
        this.activity = activity;
    }

    /**
     * An empty batch returns before notifyDataSetChanged, so no redraw is triggered for nothing;
     * the raw List is added unchecked, so its elements must be MediaItem2 or getView's cast fails
     * later.
     */
    public final void addItems(List newItems) {
        if (newItems.isEmpty()) {
            return;
        }
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public final void preloadPosters(int firstVisible, int lastVisible) {
        KidsContentActivity activity = this.activity;
        ArrayList<MediaItem2> items = this.items;
        if (items.isEmpty()) return;
        // The window reaches 2 positions before the first visible one and 8 past the last, then is
        // clamped to the list; e.g. first 1, last 5 with 10 items gives start -1 to 0 and end 13
        // to 9.
        int start = firstVisible - 2;
        int end = lastVisible + 8;
        if (start < 0) start = 0;
        int lastIndex = items.size() - 1;
        if (end > lastIndex) end = lastIndex;
        // start exceeds end only when the visible range lies past the end of the list, in which
        // case nothing is preloaded.
        if (start > end) return;

        for (int i = start; i <= end; i++) {
            // getOrNull returns null rather than throwing for an out-of-range index; the clamping
            // above keeps i in range anyway.
            MediaItem2 item = (MediaItem2) kotlin.collections.CollectionsKt.getOrNull(items, i);
            String url = item != null ? item.title() : null;
            // A null item or URL becomes empty and is then skipped by the blank check, as is a
            // whitespace-only URL.
            if (url == null) url = "";
            if (!kotlin.text.StringsKt.isBlank(url)) {
                try {
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(activity).load(url)
                            .apply((com.bumptech.glide.request.RequestOptions) activity.posterOptions.getValue());
                    int width = ((Number) activity.preloadWidth.getValue()).intValue();
                    int height = ((Number) activity.preloadHeight.getValue()).intValue();
                    // Loads into Glide at the activity's preload dimensions without a target view;
                    // any failure for one URL is swallowed and the loop moves on to the next.
                    request.preload(width, height);
                } catch (Exception ignored) {
                    // Preloading is best-effort.
                }
            }
        }
    }

    /**
     * Unlike addItems this always notifies, so passing an empty list clears the grid.
     */
    public final void replaceItems(List newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when replaceItems reorders or
        // replaces the list.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        KidsContentActivity activity = this.activity;
        // A recycled row is reused as-is, so every view property set below must be reset on each
        // bind to avoid showing a previous item's state.
        if (convertView == null) {
            row = activity.getLayoutInflater().inflate(R.layout.item_movie_poster, parent, false);
        } else {
            row = convertView;
        }

        ImageView poster = (ImageView) row.findViewById(R.id.imgPoster);
        FrameLayout frame = (FrameLayout) row.findViewById(R.id.framePoster);
        TextView title = (TextView) row.findViewById(R.id.txtTitle);
        LinearLayout ratingPill = (LinearLayout) row.findViewById(R.id.ratingPill);
        TextView ratingText = (TextView) row.findViewById(R.id.txtRating);
        MediaItem2 item = (MediaItem2) items.get(position);
        String imageUrl = item.title();
        title.setText(item.id());
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSelected(false);
        title.setMaxLines(1);

        try {
            View grid = activity.grid;
            // An unset grid throws UninitializedPropertyAccessException, which the surrounding
            // catch swallows, leaving the row with whatever layout params it already had.
            if (grid == null) {
                Intrinsics.throwUninitializedPropertyAccessException("grid");
                throw null;
            }
            int width = grid.getWidth();
            View gridForPaddingLeft = activity.grid;
            if (gridForPaddingLeft == null) {
                Intrinsics.throwUninitializedPropertyAccessException("grid");
                throw null;
            }
            int widthWithoutLeftPadding = width - gridForPaddingLeft.getPaddingLeft();
            View gridForPaddingRight = activity.grid;
            if (gridForPaddingRight == null) {
                Intrinsics.throwUninitializedPropertyAccessException("grid");
                throw null;
            }
            int widthWithoutPadding = widthWithoutLeftPadding - gridForPaddingRight.getPaddingRight();
            // Subtracts horizontal padding and the gaps between columns; e.g. width 1920, padding
            // 40 and 40, 6 columns with spacing 20 gives 1920 - 80 - 100 = 1740.
            int widthWithoutSpacing = widthWithoutPadding - ((activity.columnCount - 1) * ((Number) activity.horizontalSpacing.getValue()).intValue());
            // The usable width is floored at dp(640), so a grid that is not measured yet (width 0)
            // still yields a sensible tile size.
            int usableWidth = widthWithoutSpacing < activity.dp(640) ? activity.dp(640) : widthWithoutSpacing;
            int itemWidth = usableWidth / activity.columnCount;
            // Each tile is the usable width split by column count (1740 / 6 = 290 in the example),
            // but never narrower than dp(160).
            int clampedItemWidth = itemWidth < activity.dp(160) ? activity.dp(160) : itemWidth;

            // -2 is WRAP_CONTENT, so only the width is fixed and the row height follows its
            // content.
            row.setLayoutParams(new AbsListView.LayoutParams(clampedItemWidth, -2));
            if (frame != null) {
                ViewGroup.LayoutParams frameLp = frame.getLayoutParams();
                if (frameLp != null) {
                    // The poster frame is 1.34 times the tile width (290 gives 388), floored at
                    // dp(220).
                    int imageHeight = (int) (((float) clampedItemWidth) * 1.34f);
                    if (imageHeight < activity.dp(220)) imageHeight = activity.dp(220);
                    frameLp.height = imageHeight;
                }
                frame.setLayoutParams(frameLp);
            }
        } catch (Exception ignored) {}

        // 8 is View.GONE; the rating pill is hidden and its text cleared on every bind so a
        // recycled row never shows a stale rating.
        if (ratingPill != null) ratingPill.setVisibility(8);
        if (ratingText != null) ratingText.setText("");

        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        poster.setClipToOutline(true);
        try {
            // Extra decoration from the activity is optional; a failure there must not stop the
            // poster from loading.
            KidsContentActivity.decoratePosterItem(activity, row, frame);
        } catch (Exception ignored) {}
        // A blank URL still goes through Glide with the placeholder resource, which replaces any
        // image a recycled row was showing.
        if (!kotlin.text.StringsKt.isBlank(imageUrl)) {
            com.bumptech.glide.Glide.with(activity).load(imageUrl)
                    .apply((com.bumptech.glide.request.RequestOptions) activity.posterOptions.getValue())
                    .placeholder(R.drawable.tmdb_placeholder)
                    .error(R.drawable.tmdb_placeholder)
                    .into(poster);
        } else {
            com.bumptech.glide.Glide.with(activity).load(Integer.valueOf(R.drawable.tmdb_placeholder))
                    .apply((com.bumptech.glide.request.RequestOptions) activity.posterOptions.getValue())
                    .into(poster);
        }

        return row;
    }
}
