/*
 * RecyclerView adapter that shows each category name as a single-line TextView with an emoji
 * prefix chosen from the name. It styles the row at selectedPosition with white bold text and a
 * rounded, tinted background. Rows are built in code in onCreateViewHolder, and onBindViewHolder
 * sets the text, colors and background and attaches a PanelClickListener that carries the row
 * index and this adapter. The activity supplies the special labels and the dp helper, and the
 * public fields selectedPosition and selectionEnabled are read on each bind.
 */
package app.core;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribenia.flix.PanelClickListener;
import com.pribenia.flix.PlayerActivityTv;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class CategoryAdapter extends RecyclerView.Adapter {
    public final PlayerActivityTv activity;
    public final ArrayList<String> items;
    public int selectedPosition;
    /**
     * When false, the selected row keeps its white bold text and a thin outline but loses the
     * stronger fill and the thick border.
     */
    public boolean selectionEnabled;

    public CategoryAdapter(PlayerActivityTv playerActivityTv, ArrayList<String> arrayList) {
        this.activity = playerActivityTv;
        this.items = arrayList;
        this.selectedPosition = 0;
        this.selectionEnabled = true;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChannelViewHolder2 holder = (ChannelViewHolder2) viewHolder;
        String item = this.items.get(i);

        boolean selected = (i == selectedPosition);
        boolean showFavoriteBorder = selected && selectionEnabled;

        PlayerActivityTv activity = this.activity;
        String prefix;
        // The activity's adult, all and favorites labels are shown as they are, with no prefix.
        if (Intrinsics.areEqual(item, activity.adultCategoryName)
                || Intrinsics.areEqual(item, activity.allCategoryLabel)
                || Intrinsics.areEqual(item, activity.favoritesLabel)) {
            prefix = "";
        } else {
            // The checks are case-insensitive on the trimmed name. Adult markers win over 24h, and
            // 24h wins over radio, so "Radio 18+" gets the adult prefix.
            String lowerItem = StringsKt.trim((CharSequence) item).toString().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerItem, "toLowerCase(...)");
            if (StringsKt.contains(lowerItem, "adult", false) || StringsKt.contains(lowerItem, "adulto", false)
                    || StringsKt.contains(lowerItem, "18+", false) || StringsKt.contains(lowerItem, "+18", false)) {
                prefix = "🔞 ";
            } else {
                String lowerItem2 = StringsKt.trim((CharSequence) item).toString().toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerItem2, "toLowerCase(...)");
                // The regex matches 24 as a whole word, as in "news 24" or "24 hours", but not
                // inside "2024".
                if (StringsKt.contains(lowerItem2, "24h", false) || new Regex("(^|\\s)24($|\\s)").containsMatchIn(lowerItem2)) {
                    prefix = "🕐 ";
                } else {
                    String lowerItem3 = StringsKt.trim((CharSequence) item).toString().toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerItem3, "toLowerCase(...)");
                    if (StringsKt.contains(lowerItem3, "radio", false) || StringsKt.contains(lowerItem3, "rádio", false)) {
                        prefix = "📻 ";
                    } else {
                        // Fallback prefix for every other category.
                        prefix = "📺 ";
                    }
                }
            }
        }

        holder.textView.setText(prefix + item);

        final int color;
        if (selected) {
            color = Color.WHITE;
        } else {
            // Unselected rows use light grey text.
            color = Color.parseColor("#D0D0D0");
        }
        TextView holderTv = holder.textView;
        holderTv.setTextColor(color);
        // 1 is Typeface.BOLD and 0 is NORMAL, applied to the default typeface.
        int style = selected ? 1 : 0;
        holderTv.setTypeface(null, style);

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        final int dp8 = activity.dp(8);
        bg.setCornerRadius(dp8);

        int fillColor;
        // Alpha 0x26 is stronger than 0x18, so the selected row gets more tint while selection is
        // enabled.
        if (showFavoriteBorder) {
            fillColor = Color.parseColor("#26FFFFFF");
        } else if (selected) {
            fillColor = Color.parseColor("#18FFFFFF");
        } else {
            fillColor = Color.TRANSPARENT;
        }
        bg.setColor(fillColor);

        // Only the selected row gets a white border: dp(2) wide when selection is enabled, dp(1)
        // otherwise. Other rows have none.
        if (showFavoriteBorder || selected) {
            final int dpWidth = activity.dp(showFavoriteBorder ? 2 : 1);
            bg.setStroke(dpWidth, Color.WHITE);
        }

        final GradientDrawable bgFinal = bg;
        holderTv.setBackground(bgFinal);
        holderTv.setClickable(true);

        // The listener keeps the position i that was bound here.
        holderTv.setOnClickListener(new PanelClickListener(activity, i, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        PlayerActivityTv activity = this.activity;

        // Rows are created in code rather than inflated, and focus is turned off so a row cannot
        // take focus.
        TextView view = new TextView(activity);
        final int dp = activity.dp(12);
        view.setPadding(dp, dp, dp, dp);
        view.setTextSize(15.5f);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);

        return new ChannelViewHolder2(view);
    }
}
