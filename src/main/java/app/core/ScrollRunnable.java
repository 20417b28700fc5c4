/*
 * Runnable that scrolls a PlayerActivityTv's channel list and its categoryList2 so the adapter's
 * selected row sits 70 dp from the list's start edge. A list is scrolled only if it exists and
 * uses a LinearLayoutManager; otherwise it is skipped. Both ids run identical code, so the id
 * given at construction does not change behaviour.
 */
package app.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribenia.flix.PanelChAdapter;
import com.pribenia.flix.PlayerActivityTv;

public final class ScrollRunnable implements Runnable {
    public final int $id;
    public final PlayerActivityTv tv;
    public final PanelChAdapter target;

    /**
     * Parameters arrive as id, adapter, activity; the activity is stored in tv and the adapter in
     * target.
     */
    public ScrollRunnable(int i, PanelChAdapter channelListAdapter, PlayerActivityTv playerActivityTv) {
        this.$id = i;
        this.tv = playerActivityTv;
        this.target = channelListAdapter;
    }

    private final void run$lambda$0() {
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.LayoutManager layoutManager2;
        PlayerActivityTv playerActivityTv = this.tv;
        RecyclerView recyclerView = playerActivityTv.channelList;
        LinearLayoutManager linearLayoutManager = null;
        // A null list, a missing manager or a non-linear manager all yield null, which skips the
        // scroll for this list.
        LinearLayoutManager linearLayoutManager2 = (recyclerView == null || (layoutManager2 = recyclerView.getLayoutManager()) == null || !(layoutManager2 instanceof LinearLayoutManager)) ? null : (LinearLayoutManager) layoutManager2;
        PanelChAdapter channelListAdapter = this.target;
        if (linearLayoutManager2 != null) {
            // selectedPosition is read when run executes rather than at construction, so a late
            // post still targets the current selection.
            linearLayoutManager2.scrollToPositionWithOffset(channelListAdapter.selectedPosition, playerActivityTv.dp(70));
        }
        // The channel adapter's row index is also applied to categoryList2, so that list scrolls
        // by channel position, not by its own selection.
        RecyclerView recyclerView2 = playerActivityTv.categoryList2;
        if (recyclerView2 != null && (layoutManager = recyclerView2.getLayoutManager()) != null && (layoutManager instanceof LinearLayoutManager)) {
            linearLayoutManager = (LinearLayoutManager) layoutManager;
        }
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(channelListAdapter.selectedPosition, playerActivityTv.dp(70));
        }
    }

    /**
     * Repeats run$lambda$0 line for line; a change to one must be mirrored in the other to keep
     * both ids behaving alike.
     */
    private final void run$lambda$1() {
        RecyclerView.LayoutManager layoutManager;
        RecyclerView.LayoutManager layoutManager2;
        PlayerActivityTv playerActivityTv = this.tv;
        RecyclerView recyclerView = playerActivityTv.channelList;
        LinearLayoutManager linearLayoutManager = null;
        LinearLayoutManager linearLayoutManager2 = (recyclerView == null || (layoutManager2 = recyclerView.getLayoutManager()) == null || !(layoutManager2 instanceof LinearLayoutManager)) ? null : (LinearLayoutManager) layoutManager2;
        PanelChAdapter channelListAdapter = this.target;
        if (linearLayoutManager2 != null) {
            linearLayoutManager2.scrollToPositionWithOffset(channelListAdapter.selectedPosition, playerActivityTv.dp(70));
        }
        RecyclerView recyclerView2 = playerActivityTv.categoryList2;
        if (recyclerView2 != null && (layoutManager = recyclerView2.getLayoutManager()) != null && (layoutManager instanceof LinearLayoutManager)) {
            linearLayoutManager = (LinearLayoutManager) layoutManager;
        }
        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(channelListAdapter.selectedPosition, playerActivityTv.dp(70));
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$id) {
            case 0:
                run$lambda$0();
                return;
            default:
                run$lambda$1();
                return;
        }
    }
}
