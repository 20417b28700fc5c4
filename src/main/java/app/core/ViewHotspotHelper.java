/*
 * Forwards a hotspot position to the view's drawableHotspotChanged so its drawables can react to
 * it.
 */
package app.core;

import android.view.View;

public abstract class ViewHotspotHelper {

    public static void setHotspot(View view, float x, float y) {
        view.drawableHotspotChanged(x, y);
    }
}
