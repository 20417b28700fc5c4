/*
 * Applies a list to a Premium4UnifiedActivity when run, with the constructor's mode choosing how.
 * Mode 0 treats the list as channel categories: it orders them, stores them on the activity,
 * refills the category adapter, selects and checks the first category when any exist, then
 * refreshes channels. Any other mode hands the list to showChannels. An unset adapter or category
 * list view on the activity ends the run with UninitializedPropertyAccessException.
 */
package app.core;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.pribenia.flix.Premium4UnifiedActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryListUpdater implements Runnable {
    public final int mode;
    public final Premium4UnifiedActivity activity;
    /**
     * The list given to the constructor, read as categories in mode 0 and as channels otherwise.
     */
    public final Object items;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Premium4UnifiedActivity activity = this.activity;
                int i = Premium4UnifiedActivity.defaultZero;
                // The ordered result, not the raw input, is what gets stored, shown and selected
                // from.
                List categories = DrawableUtils.orderCategories(activity, (List) this.items);
                activity.channelCategories = categories;
                ArrayAdapter arrayAdapter = activity.channelCategoriesAdapter;
                if (arrayAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelCategoriesAdapter");
                    throw null;
                }
                // Clearing before addAll keeps categories from an earlier run from staying in the
                // adapter.
                arrayAdapter.clear();
                ArrayAdapter arrayAdapter2 = activity.channelCategoriesAdapter;
                if (arrayAdapter2 != null) {
                    arrayAdapter2.addAll(categories);
                    ArrayAdapter arrayAdapter3 = activity.channelCategoriesAdapter;
                    if (arrayAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelCategoriesAdapter");
                        throw null;
                    }
                    arrayAdapter3.notifyDataSetChanged();
                    // On an empty list the previous selectedChannelCategory and checked row are
                    // left as they were, but channels are still refreshed.
                    if (!categories.isEmpty()) {
                        activity.selectedChannelCategory = (String) kotlin.collections.CollectionsKt.first(categories);
                        AbsListView listView = activity.listChannelCategories;
                        if (listView != null) {
                            // Row 0 is checked to match the first category just chosen.
                            listView.setItemChecked(0, true);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("listChannelCategories");
                            throw null;
                        }
                    }
                    // Runs after the selection is set, so the refresh sees the new category.
                    activity.refreshChannels();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("channelCategoriesAdapter");
                throw null;
            default:
                Premium4UnifiedActivity activity2 = this.activity;
                int i2 = Premium4UnifiedActivity.defaultZero;
                activity2.showChannels((List) this.items);
                return;
        }
    }

    public CategoryListUpdater(Premium4UnifiedActivity premium4UnifiedActivity, List list, int mode) {
        this.mode = mode;
        this.activity = premium4UnifiedActivity;
        this.items = list;
    }
}
