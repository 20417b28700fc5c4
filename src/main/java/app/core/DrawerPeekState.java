package app.core;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The edge peek of one DrawerLayout drawer (TaskDispatcher kind 8): the drag helper of that edge,
 * the edge's absolute gravity (3 left, 5 right) and the layout.
 */
public final class DrawerPeekState {
    public final ViewDragHelper dragHelper;
    public final int gravity;
    public final DrawerLayout drawerLayout;

    public DrawerPeekState(ViewDragHelper dragHelper, int gravity, DrawerLayout drawerLayout) {
        this.dragHelper = dragHelper;
        this.gravity = gravity;
        this.drawerLayout = drawerLayout;
    }
}
