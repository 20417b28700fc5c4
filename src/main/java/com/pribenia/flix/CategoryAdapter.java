/*
 * Builds and binds the rows of the category lists on the Premium4UnifiedActivity screen, with one
 * row per category string. Each row is a horizontal layout made in code: a bold single-line title,
 * then a small count badge. Binding reads shared state from the activity: the section the user is
 * in, the per-section category count maps, and the selected category names. From these it sets the
 * badge and the row's activated state. Recycled rows are reset on every bind, so state left over
 * from an earlier category never carries across.
 */
package com.pribenia.flix;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import app.core.DefaultFocusListener;
import app.core.DrawableUtils;
import app.core.ListUtils;

/**
 * Adapter over category name strings; the activity field is also the source of the section, count
 * and selection state read during binding.
 */
public final class CategoryAdapter extends ArrayAdapter {
    public final Premium4UnifiedActivity activity;

    public CategoryAdapter(Premium4UnifiedActivity premium4UnifiedActivity, ArrayList arrayList) {
        // The built-in layout passed to super is not used by getView below, which builds its rows
        // in code.
        super(premium4UnifiedActivity, android.R.layout.simple_list_item_1, arrayList);
        this.activity = premium4UnifiedActivity;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Only a LinearLayout is reused as a recycled row; any other view, or null, leads to a new
        // row being built.
        LinearLayout linearLayout = view instanceof LinearLayout ? (LinearLayout) view : null;
        // -1 means no count was found, which hides the badge; any value of 0 or more is shown.
        int count = -1;
        if (linearLayout == null) {
            Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
            linearLayout = new LinearLayout(premium4UnifiedActivity);
            linearLayout.setOrientation(0);
            linearLayout.setGravity(16);
            linearLayout.setPadding(premium4UnifiedActivity.dp(12), 0, premium4UnifiedActivity.dp(10), 0);
            linearLayout.setMinimumHeight(premium4UnifiedActivity.dp(48));
            linearLayout.setClipToPadding(false);
            // Padding is not clipped, so focus effects drawn by the row or its children can extend
            // past the row's bounds.
            linearLayout.setClipChildren(false);
            TextView textView = new TextView(premium4UnifiedActivity);
            textView.setId(android.R.id.text1);
            textView.setTextColor(-1);
            textView.setTextSize(13.5f);
            textView.setTypeface(textView.getTypeface(), 1);
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // -1 repeats the marquee forever, but the marquee only runs while the title uses
            // MARQUEE ellipsizing and is selected, as done for focused rows at the end of getView.
            textView.setMarqueeRepeatLimit(-1);
            textView.setHorizontallyScrolling(true);
            textView.setIncludeFontPadding(false);
            textView.setGravity(16);
            // Zero width with weight 1 lets the title take all the width the badge leaves free.
            linearLayout.addView(textView, new LinearLayout.LayoutParams(0, -1, 1.0f));
            TextView textView2 = new TextView(premium4UnifiedActivity);
            textView2.setId(android.R.id.text2);
            textView2.setTextColor(-855638017);
            textView2.setTextSize(12.0f);
            textView2.setTypeface(textView2.getTypeface(), 1);
            textView2.setIncludeFontPadding(false);
            textView2.setGravity(17);
            textView2.setBackground(DrawableUtils.loadDrawable(premium4UnifiedActivity, R.drawable.bg_google_tv_glass));
            textView2.setPadding(premium4UnifiedActivity.dp(8), 0, premium4UnifiedActivity.dp(8), 0);
            // The badge wraps its text in width and has a fixed height of 28dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, premium4UnifiedActivity.dp(28));
            layoutParams.setMarginStart(premium4UnifiedActivity.dp(8));
            linearLayout.addView(textView2, layoutParams);
        }
        // Lookup by the ids set above works the same on new and recycled rows.
        TextView textView3 = (TextView) linearLayout.findViewById(android.R.id.text1);
        TextView textView4 = (TextView) linearLayout.findViewById(android.R.id.text2);
        String str = (String) getItem(position);
        if (str == null) {
            // A null item becomes the empty string, so the equals calls and map lookups below
            // always get a non-null key.
            str = "";
        }
        Premium4UnifiedActivity premium4UnifiedActivity2 = this.activity;
        premium4UnifiedActivity2.getClass();
        // Strip catalog prefixes such as "Filmes |" from the category title.
        String title = StringsKt.trim(str).toString();
        // Prefixes are tried in list order, ignoring case, and each can strip once, so stripping
        // can chain. For example, "Anime | Kids | Ação" loses "Anime |" and then "Kids |", leaving
        // "Ação". "Kids | Anime | X" becomes only "Anime | X", because "Anime |" is checked before
        // "Kids |" is removed.
        for (String prefix : (List<String>) ListUtils.asList(new String[]{"Filmes |", "Filme |", "Movies |", "Movie |", "S\u00e9ries |", "Series |", "Serie |", "Shows |", "Animes |", "Anime |", "Kids |"})) {
            if (StringsKt.startsWith(title, prefix, true)) {
                title = StringsKt.trim(title.substring(prefix.length())).toString();
            }
        }
        // If stripping leaves nothing (for example, "Movies |"), the untrimmed original text is
        // shown instead.
        textView3.setText(StringsKt.isBlank(title) ? str : title);
        // The title's color, single-line and ellipsize settings are set again because a recycled
        // row may still carry marquee settings from when it was focused.
        textView3.setTextColor(-1);
        textView3.setSingleLine(true);
        textView3.setMaxLines(1);
        textView3.setEllipsize(TextUtils.TruncateAt.END);
        textView3.setHorizontallyScrolling(true);
        textView3.setSelected(false);
        int groupId = viewGroup.getId();
        try {
            // Counts are shown only in the catalog list, for section ordinals 2 to 5. The lookup
            // uses the raw item text, not the stripped title.
            if (groupId == R.id.listCatalogCategories) {
                int ordinal = premium4UnifiedActivity2.currentSection.ordinal();
                Map counts = null;
                if (ordinal == 2) {
                    counts = (Map) premium4UnifiedActivity2.movieCategoryCounts;
                } else if (ordinal == 3) {
                    counts = (Map) premium4UnifiedActivity2.seriesCategoryCounts;
                } else if (ordinal == 4) {
                    counts = (Map) premium4UnifiedActivity2.animeCategoryCounts;
                } else if (ordinal == 5) {
                    counts = (Map) premium4UnifiedActivity2.kidsCategoryCounts;
                }
                if (counts != null) {
                    Integer num = (Integer) counts.get(str);
                    if (num != null) {
                        count = num;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (count >= 0) {
            textView4.setVisibility(0);
            textView4.setText(String.valueOf(count));
        } else {
            textView4.setVisibility(8);
        }
        // The selected category is compared by exact raw text. The catalog list checks it against
        // the current section's selection; the channel list checks it against the channel
        // selection.
        boolean isSelectedCategory = false;
        if (viewGroup.getId() == R.id.listCatalogCategories) {
            int iOrdinal = premium4UnifiedActivity2.currentSection.ordinal();
            if (iOrdinal == 2) {
                isSelectedCategory = str.equals(premium4UnifiedActivity2.selectedMovieCategory);
            } else if (iOrdinal == 3) {
                isSelectedCategory = str.equals(premium4UnifiedActivity2.selectedSeriesCategory);
            } else if (iOrdinal == 4) {
                isSelectedCategory = str.equals(premium4UnifiedActivity2.selectedAnimeCategory);
            } else if (iOrdinal == 5) {
                isSelectedCategory = str.equals(premium4UnifiedActivity2.selectedKidsCategory);
            }
        } else if (viewGroup.getId() == R.id.listChannelCategories) {
            isSelectedCategory = str.equals(premium4UnifiedActivity2.selectedChannelCategory);
        }
        linearLayout.setActivated(isSelectedCategory);
        linearLayout.setSelected(false);
        // The background and focus listener are set on every bind, so recycled rows all look and
        // behave the same.
        linearLayout.setBackgroundResource(R.drawable.bg_premium_4_list_item_normal);
        linearLayout.setOnFocusChangeListener(new DefaultFocusListener(5));
        // A row that already has focus when it is bound starts its title marquee at once;
        // selecting the TextView is what makes the marquee run.
        if (linearLayout.hasFocus()) {
            textView3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView3.setSelected(true);
        }
        return linearLayout;
    }
}
