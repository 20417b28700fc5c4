/*
 * Rotates a hub card through the items of one row. Each run advances a per-key index kept in the
 * activity, loads that item's featured image and title into the card, rebinds the card's click
 * action, and posts itself again on the activity's handler. The chain stops by itself once the hub
 * is inactive or another section is current, because then no further post is made.
 */
package com.pribenia.flix;

import android.widget.TextView;

import kotlin.collections.CollectionsKt;

import app.core.HomeItem;
import app.core.HubCardViews;
import kotlin.text.StringsKt;

public final class BackgroundRotationTask implements Runnable {

    public final Premium4UnifiedActivity activity;
    public final Premium4UnifiedActivity.Section section;
    public final java.util.HashMap rowLists;
    public final int row;
    public final String rotationKey;
    public final HubCardViews holder;

    public BackgroundRotationTask(Premium4UnifiedActivity activity,
                                  Premium4UnifiedActivity.Section section,
                                  java.util.HashMap rowLists, int row, String rotationKey, HubCardViews holder) {
        this.activity = activity;
        this.section = section;
        this.rowLists = rowLists;
        this.row = row;
        this.rotationKey = rotationKey;
        this.holder = holder;
    }

    @Override
    public final void run() {
        HubCardViews holder = this.holder;
        Premium4UnifiedActivity activity = this.activity;

        // Failing this check is the only way the loop ends, since nothing is posted, so the task
        // must be posted again to restart rotation.
        if (activity.hubActive && activity.currentSection == this.section) {
            int row = this.row;
            java.util.List itemsForRow = (java.util.List) this.rowLists.get(row);
            if (itemsForRow == null) itemsForRow = CollectionsKt.emptyList();
            int size = itemsForRow.size();
            android.os.Handler handler = activity.handler;
            // With zero or one item there is nothing to rotate: the card stays as is and the check
            // repeats every 2.6 seconds until the row fills.
            if (size < 2) {
                handler.postDelayed(this, 2600L);
            } else {
                java.util.Map map = activity.rotationPositions;
                Object storedIndex = map.get(this.rotationKey);
                // A missing entry counts as 0, so the first rotation shows index 1, not 0.
                if (storedIndex == null) {
                    storedIndex = 0;
                }
                // The modulo keeps the index in range even if the row shrank: stored 5 with 3
                // items gives 6 % 3 = 0, and stored 1 with 3 items gives 2.
                int nextIndex = (((Number) storedIndex).intValue() + 1) % itemsForRow.size();
                map.put(this.rotationKey, Integer.valueOf(nextIndex));
                HomeItem homeItem = (HomeItem) itemsForRow.get(nextIndex);
                String bestFeaturedImage = TmdbHubCache.bestFeaturedImage(homeItem);

                // A blank image skips the card update, but the index is already saved, so that
                // item is passed over this cycle.
                if (!StringsKt.isBlank(bestFeaturedImage)) {
                    try {
                        PosterDiskCache.loadPoster(
                                activity,
                                holder.backdrop,
                                bestFeaturedImage,
                                TmdbHubCache.imageCacheKey(this.section.name() + "_rot_" + row, nextIndex, homeItem)
                        );
                        TextView textView = holder.titleView;
                        textView.setText(homeItem.title);
                        textView.setSelected(true);
                        // Row 3's card leads to the home tab instead of to a single item.
                        if (row == 3) {
                            activity.bindCardAction(holder, () -> activity.openTab("home"));
                        } else {
                            activity.bindCardAction(holder, () -> activity.openHomeItem(homeItem));
                        }
                    } catch (Exception ignored) {
                    }
                }

                // Rescheduling happens even when the image was blank or binding threw, so one bad
                // item does not stop the rotation.
                handler.postDelayed(this, activity.prefersFastRotation() ? 3600L : 4300L);
            }
        }
    }
}
