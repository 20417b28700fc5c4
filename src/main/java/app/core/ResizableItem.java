package app.core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the EPG guide list: content takes focus (GameScheduleHelper.focusItemWithRetry),
 * and resizedView is sized to a share of anchorView's width (DeferredLayoutUpdate mode 0).
 */
public class ResizableItem extends RecyclerView.ViewHolder {
    public final View content;
    public final View anchorView;
    /**
     * Sized from anchorView's width, so anchorView needs a width first.
     */
    public final View resizedView;

    public ResizableItem(View itemView, View content, View anchorView, View resizedView) {
        super(itemView);
        this.content = content;
        this.anchorView = anchorView;
        this.resizedView = resizedView;
    }
}
