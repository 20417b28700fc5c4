/*
 * Runs one of two deferred UI actions, chosen by which constructor built the task: kind 0 binds
 * now-playing EPG data into a list row, and kind 1 restores a selection inside a section of
 * Premium4UnifiedActivity. Both constructors store their arguments in the same untyped fields
 * (target, owner, index, payload), and run casts them back according to kind.
 */
package com.pribenia.flix;

import android.view.View;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.core.DelayedSelectionTask;
import kotlin.jvm.functions.Function0;
import app.core.ItemViewTag;
import app.core.TaskRunner;
import kotlin.text.StringsKt;

public final class ChannelTask implements Runnable {
    /**
     * 0 from the row-binding constructor and 1 from the section constructor; run treats any
     * nonzero value as the section case.
     */
    public final int kind;
    public final Object target;
    public final Object owner;
    public final int index;
    public final Object payload;

    public ChannelTask(ItemViewTag target, int index, LiveChannelAdapter owner, Function0 payload) {
        super();
        this.kind = 0;
        this.target = target;
        this.index = index;
        this.owner = owner;
        this.payload = payload;
    }

    public ChannelTask(Premium4UnifiedActivity target, Premium4UnifiedActivity.Section owner, String payload, int index) {
        super();
        this.kind = 1;
        this.target = target;
        this.owner = owner;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            Premium4UnifiedActivity.Section section = (Premium4UnifiedActivity.Section) owner;
            String query = (String) payload;
            Premium4UnifiedActivity activity = (Premium4UnifiedActivity) target;
            try {
                activity.currentSection = section;
                String search = query;
                // A blank query falls back to the activity's default selection.
                if (StringsKt.isBlank(query)) {
                    search = activity.defaultSelection;
                }

                List candidates;
                // Only ordinals 2 to 5 have a candidate list. Any other section gets an empty
                // list, so the contains check below always falls back to defaultSelection.
                switch (section.ordinal()) {
                    case 2:
                        candidates = activity.section2Selections;
                        break;
                    case 3:
                        candidates = activity.section3Selections;
                        break;
                    case 4:
                        candidates = activity.section4Selections;
                        break;
                    case 5:
                        candidates = activity.section5Selections;
                        break;
                    default:
                        candidates = CollectionsKt.emptyList();
                }

                // For example, a search missing from section3Selections applies defaultSelection
                // instead.
                String id = candidates.contains(search) ? search : activity.defaultSelection;
                activity.applySelection(id);
                // A DelayedSelectionTask carrying index is posted 360 ms after the selection is
                // applied.
                activity.handler.postDelayed(new DelayedSelectionTask(activity, index, 0), 360L);
            } catch (Exception e) {
                try {
                    // If any step above throws, the section is shown plainly instead; a second
                    // failure is swallowed.
                    activity.showSection(section);
                } catch (Exception ignored) {
                }
            }
        } else {
            ItemViewTag holder = (ItemViewTag) target;
            int expectedStreamId = index;
            LiveChannelAdapter adapter = (LiveChannelAdapter) owner;
            Function0 onNowBound = (Function0) payload;
            // The holder may have been recycled for another stream since this task was created; on
            // a mismatch the callback is dropped.
            if (holder.boundStreamId == expectedStreamId) {
                View listView = adapter.listView;
                boolean inLayout = false;
                if (listView != null) {
                    try {
                        // If isInLayout throws, the list counts as not in layout, so the callback
                        // runs at once.
                        inLayout = listView.isInLayout();
                    } catch (Exception e) {
                    }
                }
                // Binding during a layout pass is deferred until the list has settled.
                if (inLayout) {
                    // The retry gets the same holder, stream id and callback, and is posted 32 ms
                    // later.
                    adapter.handler.postDelayed(new TaskRunner(holder, expectedStreamId, onNowBound, 5), 32L);
                } else {
                    onNowBound.invoke();
                }
            }
        }

    }
}
