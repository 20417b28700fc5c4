/*
 * Runnable posted for a RecyclerView, with two behaviours chosen by mode. Mode 0 acts only when w
 * is true and no layout is requested yet, then either calls requestLayout or n() depending on
 * whether the view is attached and whether layout is suppressed. Any other mode starts the pending
 * animations of a DefaultAnimator: removals start at once, moves and changes start at once or
 * after the remove duration, and additions wait for removals plus the longer of moves and changes.
 * That mode always ends by setting n0 to false.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecyclerRunnable implements Runnable {
    /**
     * 0 runs the layout check; any other value starts pending animations.
     */
    public final int mode;
    public final RecyclerView recyclerView;

    public RecyclerRunnable(RecyclerView recyclerView, int i) {
        this.mode = i;
        this.recyclerView = recyclerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        switch (this.mode) {
            case 0:
                if (recyclerView.w && !recyclerView.isLayoutRequested()) {
                    // When the view is detached, a layout is requested instead of calling n().
                    if (!recyclerView.isAttachedToWindow()) {
                        recyclerView.requestLayout();
                        return;
                    } else {
                        // While layout is suppressed, n() is not called; requestLayout records that a
                        // layout is still owed.
                        if (recyclerView.isLayoutSuppressed()) {
                            recyclerView.requestLayout();
                            return;
                        }
                        recyclerView.n();
                        return;
                    }
                }
                return;
            default:
                // Any mode other than 0 lands here. A non-null item animator is cast to DefaultAnimator, so
                // any other animator type throws ClassCastException.
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                if (itemAnimator != null) {
                    DefaultAnimator defaultAnimator = (DefaultAnimator) itemAnimator;
                    ArrayList removals = defaultAnimator.pendingRemovals;
                    // Emptiness is read before any list is cleared, so the delay choices below use
                    // the state as it was on entry.
                    boolean noRemovals = removals.isEmpty();
                    ArrayList moves = defaultAnimator.pendingMoves;
                    boolean noMoves = moves.isEmpty();
                    ArrayList changes = defaultAnimator.pendingChanges;
                    boolean noChanges = changes.isEmpty();
                    ArrayList additions = defaultAnimator.pendingAdditions;
                    boolean noAdditions = additions.isEmpty();
                    // When all four pending lists are empty nothing starts, but n0 is still reset
                    // below.
                    if (!noRemovals || !noMoves || !noAdditions || !noChanges) {
                        // Each removal fades alpha to 0 over the remove duration; the holder goes
                        // into removeAnimations before its animation starts, and
                        // RemoveAnimationListener gets the holder, animator and view.
                        Iterator it = removals.iterator();
                        while (it.hasNext()) {
                            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) it.next();
                            View view = holder.itemView;
                            ViewPropertyAnimator viewPropertyAnimator = view.animate();
                            long removeDuration = defaultAnimator.getRemoveDuration();
                            defaultAnimator.removeAnimations.add(holder);
                            viewPropertyAnimator.setDuration(removeDuration).alpha(0.0f)
                                    .setListener(new RemoveAnimationListener(defaultAnimator, holder, viewPropertyAnimator, view))
                                    .start();
                        }
                        removals.clear();
                        if (!noMoves) {
                            // Pending moves are copied into a new batch kept in movesList, so the
                            // pending list can be cleared and refilled while this batch waits.
                            ArrayList movesBatch = new ArrayList();
                            movesBatch.addAll(moves);
                            defaultAnimator.movesList.add(movesBatch);
                            moves.clear();
                            PendingAnimationRunner moveRunner = new PendingAnimationRunner(defaultAnimator, movesBatch, 0);
                            // Without removals the batch starts now; otherwise it waits the remove
                            // duration, given to each removal.
                            if (noRemovals) {
                                moveRunner.run();
                            } else {
                                // The delayed start is posted on the first move's item view; the
                                // batch is not empty because noMoves is false.
                                View view2 = ((ChangeInfo2) movesBatch.get(0)).holder.itemView;
                                view2.postOnAnimationDelayed(moveRunner, defaultAnimator.getRemoveDuration());
                            }
                        }
                        if (!noChanges) {
                            // Changes follow the same copy, record, clear and delay pattern as
                            // moves, on their own changesList.
                            ArrayList changesBatch = new ArrayList();
                            changesBatch.addAll(changes);
                            defaultAnimator.changesList.add(changesBatch);
                            changes.clear();
                            PendingAnimationRunner changeRunner = new PendingAnimationRunner(defaultAnimator, changesBatch, 1);
                            if (noRemovals) {
                                changeRunner.run();
                            } else {
                                View view3 = ((ChangeInfo) changesBatch.get(0)).holder.itemView;
                                view3.postOnAnimationDelayed(changeRunner, defaultAnimator.getRemoveDuration());
                            }
                        }
                        if (!noAdditions) {
                            ArrayList additionsBatch = new ArrayList();
                            additionsBatch.addAll(additions);
                            defaultAnimator.additionsList.add(additionsBatch);
                            additions.clear();
                            PendingAnimationRunner addRunner = new PendingAnimationRunner(defaultAnimator, additionsBatch, 2);
                            // Example with all kinds pending: remove 120, move 250, change 300 gives 120 +
                            // max(250, 300) = 420 ms before additions start.
                            if (noRemovals && noMoves && noChanges) {
                                addRunner.run();
                            } else {
                                // Additions wait for removals, then for the longer of moves and changes
                                long removeDelay = noRemovals ? 0L : defaultAnimator.getRemoveDuration();
                                // Example with only moves pending: removeDelay is 0 and a move
                                // duration of 250 gives max(250, 0) + 0 = 250 ms.
                                long totalDelay = Math.max(noMoves ? 0L : defaultAnimator.getMoveDuration(), noChanges ? 0L : defaultAnimator.getChangeDuration()) + removeDelay;
                                // The delayed start is posted on the first added holder's view.
                                View view4 = ((RecyclerView.ViewHolder) additionsBatch.get(0)).itemView;
                                view4.postOnAnimationDelayed(addRunner, totalDelay);
                            }
                        }
                    }
                }
                // Runs in every non-zero mode, even with no item animator or nothing pending.
                recyclerView.n0 = false;
                return;
        }
    }
}
