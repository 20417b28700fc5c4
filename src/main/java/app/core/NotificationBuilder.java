/*
 * Holds notification settings in public mutable fields and turns them into a platform Notification
 * in build. build wraps this in a NotificationBuildContext, lets the optional style apply itself,
 * builds through the context's platformBuilder, then overlays any content, big and heads-up views
 * the style supplies and adds its compat extras. The held notification is created once in the
 * constructor; setFlag edits its flags directly, so flag changes made before build depend on how
 * the build context reads them.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;

public final class NotificationBuilder
{
    public final ArrayList actions;
    public int badgeIconType;
    public int color;
    public String category;
    public final String channelId;
    public PendingIntent contentIntent;
    public CharSequence contentText;
    public CharSequence contentTitle;
    public final Context context;
    public final boolean hasCustomContentView;
    public final ArrayList invisibleActions;
    public final ArrayList people;
    public final ArrayList extraActions;
    public String groupKey;
    public boolean autoCancel;
    public boolean showTimestamp;
    public NotificationCompat.Style style;
    public Bundle extras;
    public IconCompat largeIcon;
    public int defaults;
    public boolean ongoing;
    public int number;
    public int priority;
    public final Notification notification;
    public int visibility;
    public boolean localOnly;
    public boolean groupSummary;
    public int shortcutId;
    public CharSequence subText;
    
    /**
     * Starts with the timestamp shown, the current time as when, audioStreamType -1 and every
     * count, priority and visibility at 0.
     */
    public NotificationBuilder(final Context context, final String channelId) {
        this.actions = new ArrayList<>();
        this.people = new ArrayList<>();
        this.extraActions = new ArrayList<>();
        this.showTimestamp = true;
        this.visibility = 0;
        this.defaults = 0;
        this.badgeIconType = 0;
        this.shortcutId = 0;
        (this.notification = new Notification()).when = System.currentTimeMillis();
        this.notification.audioStreamType = -1;
        this.priority = 0;
        this.context = context;
        this.channelId = channelId;
        this.invisibleActions = new ArrayList<>();
        this.hasCustomContentView = true;
    }
    
    /**
     * Caps text at 5120 characters, so a 6000-character value keeps only its first 5120; null and
     * shorter values are returned unchanged.
     */
    public static CharSequence trimText(final CharSequence charSequence) {
        if (charSequence != null && charSequence.length() > 5120) {
            return charSequence.subSequence(0, 5120);
        }
        return charSequence;
    }
    
    public final Notification build() {
        // The build context is made from this builder, and its builder field is read back to reach
        // the style.
        final NotificationBuildContext notificationBuildContext = new NotificationBuildContext(this);
        final NotificationBuilder builder = notificationBuildContext.builder;
        final NotificationCompat.Style style = builder.style;
        if (style != null) {
            // The style applies itself to the context before the platform notification is built,
            // so its settings reach the platform builder in time.
            style.apply(notificationBuildContext);
        }
        RemoteViews remoteViews;
        if (style != null) {
            remoteViews = style.makeContentView(notificationBuildContext);
        }
        else {
            remoteViews = null;
        }
        Notification build;
        // From API 24 the platform builder is built directly; below 24 the context's extras are
        // set on it explicitly first.
        if (Build.VERSION.SDK_INT >= 26) {
            build = notificationBuildContext.platformBuilder.build();
        }
        else if (Build.VERSION.SDK_INT >= 24) {
            build = notificationBuildContext.platformBuilder.build();
        }
        else {
            notificationBuildContext.platformBuilder.setExtras(notificationBuildContext.extras);
            build = notificationBuildContext.platformBuilder.build();
        }
        // A content view from the style replaces the platform one only when the style returns one;
        // otherwise the built default stays.
        if (remoteViews != null) {
            build.contentView = remoteViews;
        }
        if (style != null) {
            final RemoteViews bigContentView = style.makeBigContentView(notificationBuildContext);
            if (bigContentView != null) {
                build.bigContentView = bigContentView;
            }
        }
        if (style != null) {
            final RemoteViews headsUpContentView = builder.style.makeHeadsUpContentView(notificationBuildContext);
            if (headsUpContentView != null) {
                build.headsUpContentView = headsUpContentView;
            }
        }
        // Compat extras are written into the built notification's extras bundle, and skipped when
        // that bundle is null.
        if (style != null) {
            final Bundle extras = build.extras;
            if (extras != null) {
                style.addCompatExtras(extras);
            }
        }
        return build;
    }
    
    /**
     * Sets or clears the given bits on the held notification; e.g. flags 0x2 with setFlag(0x10,
     * true) gives 0x12, and setFlag(0x10, false) returns it to 0x2.
     */
    public final void setFlag(final int n, final boolean b) {
        if (b) {
            this.notification.flags |= n;
        }
        else {
            this.notification.flags &= ~ n;
        }
    }
}
