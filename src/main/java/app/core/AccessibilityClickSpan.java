/*
 * Text span whose click runs a stored accessibility action on a wrapped node, sending the span id
 * along with the action.
 */
package app.core;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickSpan extends ClickableSpan {
    public final int action;
    public final AccessibilityNodeInfoCompat nodeProvider;
    public final int virtualViewId;

    /**
     * The first int becomes the id sent with the click and the last int becomes the action, which
     * is the reverse of the field order.
     */
    public AccessibilityClickSpan(int i, AccessibilityNodeInfoCompat accessibilityNodeHost, int i2) {
        this.virtualViewId = i;
        this.nodeProvider = accessibilityNodeHost;
        this.action = i2;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.virtualViewId);
        this.nodeProvider.unwrap().performAction(this.action, bundle);
    }
}
