/*
 * Scroll callback base: onScrolled is required, while onScrollStateChanged does nothing unless
 * overridden.
 */
package app.core;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScrollListener {
    public abstract void onScrolled(RecyclerView view, int i);

    public void onScrollStateChanged(RecyclerView view, int i) {
    }
}
