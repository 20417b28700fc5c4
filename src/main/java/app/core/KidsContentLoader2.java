/*
 * Runnable that applies one loaded page of kids content to the activity. It appends the items to
 * allItems and the adapter, advances loadedCount, decides whether the end of the list is reached,
 * and refreshes the loading state. Both mode branches run the same steps, so mode does not change
 * the result. The finally block clears the activity's loading flag on every exit, including the
 * exception thrown when the adapter is not set.
 */
package app.core;

import com.pribenia.flix.KidsContentActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class KidsContentLoader2 implements Runnable {
    public final int mode;
    public final List items;
    public final KidsContentActivity activity;

    public KidsContentLoader2(int mode, KidsContentActivity activity, List items) {
        this.mode = mode;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final void run() {
        KidsContentActivity activity = this.activity;
        List items = this.items;
        switch (mode) {
            case 0:
                int i = KidsContentActivity.defaultInt;
                try {
                    // An empty page marks the end even when loadedCount is still below totalCount.
                    if (items.isEmpty()) {
                        activity.endReached = true;
                        activity.refreshLoadingState();
                    } else {
                        activity.allItems.addAll(items);
                        activity.loadedCount += items.size();
                        // e.g. with totalCount 50 and loadedCount 40, a page of 10 raises
                        // loadedCount to 50 and sets endReached, while a page of 5 leaves it
                        // false.
                        activity.endReached = activity.loadedCount >= activity.totalCount;
                        KidsContentAdapter adapter = activity.adapter;
                        if (adapter != null) {
                            adapter.addItems(items);
                            activity.refreshLoadingState();
                        } else {
                            // Kotlin's lateinit error for the adapter. By this point the items are
                            // already in allItems and counted in loadedCount.
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    }
                    return;
                } finally {
                    activity.loading = false;
                }
            default:
                int i2 = KidsContentActivity.defaultInt;
                try {
                    if (items.isEmpty()) {
                        activity.endReached = true;
                        activity.refreshLoadingState();
                    } else {
                        activity.allItems.addAll(items);
                        activity.loadedCount += items.size();
                        // Same page handling as mode 0; see the comments there.
                        activity.endReached = activity.loadedCount >= activity.totalCount;
                        KidsContentAdapter adapter = activity.adapter;
                        if (adapter != null) {
                            adapter.addItems(items);
                            activity.refreshLoadingState();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    }
                    return;
                } finally {
                    activity.loading = false;
                }
        }
    }
}
