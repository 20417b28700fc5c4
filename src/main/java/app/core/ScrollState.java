/*
 * Plain mutable holder for a RecyclerView's scroll position, offset, item count and dirty flag,
 * with no logic.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollState {

    public RecyclerView recyclerView;

    public boolean dirty;

    public int scrollPosition;
    public int scrollOffset;
    public int itemCount;
}
