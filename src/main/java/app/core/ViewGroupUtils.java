/*
 * Static helper returning a view group's clipToPadding setting.
 */
package app.core;

import android.view.ViewGroup;

public abstract class ViewGroupUtils {

    public static boolean getClipToPadding(ViewGroup viewGroup) {
        return viewGroup.getClipToPadding();
    }
}
