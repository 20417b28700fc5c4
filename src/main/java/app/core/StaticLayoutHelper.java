package app.core;

import android.text.StaticLayout;
import android.widget.TextView;

/**
 * How an auto-sizing text view's layout builder gets the view's text direction; this base applies
 * none, API-specific subclasses apply it.
 */
public class StaticLayoutHelper {
    /**
     * Does nothing here, so the builder keeps its own default text direction.
     */
    public void applyTextDirection(StaticLayout.Builder builder, TextView view) {
    }
}
