package app.core;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.KidsContentActivity;
import com.pribenia.flix.TodosPageTask;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class KidsTask implements Runnable {
    public final int kind;
    public final KidsContentActivity activity;
    public final int position;

    @Override
    public final void run() {
        int i3 = this.position;
        KidsContentActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int defaultPage = KidsContentActivity.DEFAULT_PAGE;
                int i2 = 0;
                // A missing repo or any failing count query leaves the total at 0 instead of
                // aborting, so the page is still built and posted.
                try {
                    CatalogDatabase catalogDatabase = activity.repo;
                    if (catalogDatabase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    int primaryCount = catalogDatabase.getPrimaryCount();
                    CatalogDatabase catalogDatabase2 = activity.repo;
                    if (catalogDatabase2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    // The total is the sum of both counts; for example, 12 primary and 3 secondary
                    // give 15.
                    i2 = primaryCount + catalogDatabase2.getSecondaryCount();
                } catch (Exception unused) {
                }
                List list = activity.buildPage(0, activity.selectedCategory);
                // buildPage runs on the current thread before the post; the handler only delivers
                // the finished list and counts to its own thread.
                activity.handler.post(new TodosPageTask(i3, activity, i2, list));
                return;
            }
            default: {
                int defaultPage = KidsContentActivity.DEFAULT_PAGE;
                activity.loadPage(i3, false);
                return;
            }
        }
    }

    public KidsTask(KidsContentActivity activity, int i, int i2) {
        this.kind = i2;
        this.activity = activity;
        this.position = i;
    }
}
