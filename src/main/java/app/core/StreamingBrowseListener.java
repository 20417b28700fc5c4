/*
 * Reacts to item selection in one of two StreamingBrowseActivity adapter views, with the int code
 * given at construction choosing which. For code 0 it restyles every visible grid tile so that
 * only the selected one gets the focused style, and only while the grid has focus. It then passes
 * the selected position to maybeLoadMore. Any other code calls selectCategory when the selected
 * index differs from the activity's current category. Clearing the selection matters only for code
 * 0, which calls clearGridFocus.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pribenia.flix.StreamingBrowseActivity;
import kotlin.jvm.internal.Intrinsics;

/** Selection listener for StreamingBrowseActivity: action 0 serves the grid, any other the category list. */
public final class StreamingBrowseListener implements AdapterView.OnItemSelectedListener {
    public final int action;
    public final StreamingBrowseActivity activity;

    public StreamingBrowseListener(StreamingBrowseActivity streamingBrowseActivity, int i) {
        this.action = i;
        this.activity = streamingBrowseActivity;
    }

    private final void handleSelection(AdapterView adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.action;
        int i3 = 0;
        StreamingBrowseActivity streamingBrowseActivity = this.activity;
        switch (i2) {
            case 0:
                View view2 = streamingBrowseActivity.grid;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                    throw null;
                }
                // Grid focus is read once before the loop, so every tile in this pass is styled
                // against the same focus state.
                boolean z = view2.hasFocus();
                ViewGroup viewGroup = streamingBrowseActivity.grid;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                    throw null;
                }
                int childCount = viewGroup.getChildCount();
                while (i3 < childCount) {
                    ViewGroup viewGroup2 = streamingBrowseActivity.grid;
                    if (viewGroup2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    View childAt = viewGroup2.getChildAt(i3);
                    AdapterView adapterView2 = streamingBrowseActivity.grid;
                    if (adapterView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    // Child i3 sits at adapter position firstVisible + i3. Example: first visible
                    // 8 and selection 10 mark child 2 as focused and all others unfocused. Without
                    // grid focus every child gets false.
                    streamingBrowseActivity.setTileFocusStyle(childAt, z && (adapterView2.getFirstVisiblePosition() + i3) == i);
                    i3++;
                }
                streamingBrowseActivity.maybeLoadMore(i);
                return;
            default:
                // selectCategory runs only when the index changes, with false as its second
                // argument, so reselecting the current category does nothing.
                if (i != streamingBrowseActivity.selectedCategory) {
                    streamingBrowseActivity.selectCategory(i, false);
                    return;
                }
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.action;
        StreamingBrowseActivity streamingBrowseActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = StreamingBrowseActivity.DEFAULT_INDEX;
                streamingBrowseActivity.clearGridFocus();
                return;
            default:
                return;
        }
    }
}
