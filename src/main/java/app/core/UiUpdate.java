package app.core;

import com.pribenia.flix.CatalogUpdateTask;
import com.pribenia.flix.KidsContentActivity;

import java.util.List;
import java.util.Map;

/**
 * Applies a freshly rebuilt kids catalog on the main thread, the same way a cached one is applied,
 * as up to date so no further refresh starts.
 */
public final class UiUpdate implements Runnable {
    public final KidsContentActivity activity;
    public final List<String> categories;
    public final Map<String, Integer> counts;
    public final Map<String, ? extends List> items;
    public final boolean success;

    public UiUpdate(KidsContentActivity activity, List<String> categories, Map<String, Integer> counts, Map<String, ? extends List> items, boolean success) {
        this.activity = activity;
        this.categories = categories;
        this.counts = counts;
        this.items = items;
        this.success = success;
    }

    @Override
    public void run() {
        // The activity may have finished while the catalog was rebuilt; in that case nothing is
        // applied.
        if (!activity.isActive) return;
        // true marks the snapshot as up to date, so CatalogUpdateTask starts no further refresh.
        new CatalogUpdateTask(new CatalogSnapshot(categories, counts, (Map<String, List>) items), activity, true).run();
    }
}
