package app.core;

import android.util.AttributeSet;
import android.view.View;

/**
 * The handle a helper keeps on the view or card it serves: the view itself (card) and its background, the
 * shadow padding last set on it, and for the progress-bar helpers (SeekBarTickMarkHelper) the attribute
 * loading step that subclasses extend. Load callbacks (SourceGenerator, LoadPath) pass one along with the
 * owner and data it was made for.
 */
public class ConnectionHandle {
    public final int kind;
    public final Object owner;
    public final Object data;
    public Object card;
    public Object background;
    public final int[] shadowPadding = new int[4];

    public ConnectionHandle(Object view) {
        // Card form: kind 0, the view as owner, no data.
        this(0, view, null);
        this.card = view;
        if (view instanceof View) {
            // The background is captured once here. Later background changes on the view are not
            // seen.
            this.background = ((View) view).getBackground();
        }
    }

    public ConnectionHandle(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Empty here; subclasses override it to read their attributes.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
    }

    public void setShadowPadding(int left, int top, int right, int bottom) {
        shadowPadding[0] = left;
        shadowPadding[1] = top;
        shadowPadding[2] = right;
        shadowPadding[3] = bottom;
        // The padding is recorded even when card is not a View. Only a View gets it applied.
        if (card instanceof View) {
            ((View) card).setPadding(left, top, right, bottom);
        }
    }
}
