/*
 * Static helpers that pass a picture Icon, a content description and a show-when-collapsed flag to
 * a Notification.BigPictureStyle. All three platform setters exist only from API level 31, so
 * callers must check the SDK version first.
 */
package app.core;

import android.app.Notification;
import android.graphics.drawable.Icon;

public abstract class BigPictureStyleCompat {
    public static void setBigPicture(Notification.BigPictureStyle bigPictureStyle, Icon bitmap) {
        bigPictureStyle.bigPicture(bitmap);
    }

    public static void setContentDescription(Notification.BigPictureStyle bigPictureStyle, CharSequence description) {
        bigPictureStyle.setContentDescription(description);
    }

    public static void setBigPictureWhenCollapsed(Notification.BigPictureStyle bigPictureStyle, boolean z) {
        bigPictureStyle.showBigPictureWhenCollapsed(z);
    }
}
