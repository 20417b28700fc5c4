package app.core;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;

/**
 * One build of a NotificationBuilder: the platform Notification.Builder is filled from the
 * builder's settings and from the fields already set on its notification (when, icon, flags,
 * defaults, sound).
 */
public final class NotificationBuildContext implements NotificationBuilderWithBuilderAccessor {
    public final NotificationBuilder builder;
    public final Notification.Builder platformBuilder;
    public final Bundle extras = new Bundle();

    public NotificationBuildContext(NotificationBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        // From API 26 the builder needs a channel id. Older platforms have no channels.
        if (Build.VERSION.SDK_INT >= 26) {
            this.platformBuilder = new Notification.Builder(context, builder.channelId);
        } else {
            this.platformBuilder = new Notification.Builder(context);
        }
        Notification notification = builder.notification;
        // when, icon, ticker, vibrate, lights, flags, defaults and deleteIntent come from the
        // notification. Title, text, intent and number come from the builder.
        this.platformBuilder.setWhen(notification.when)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView)
                .setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(builder.contentTitle)
                .setContentText(builder.contentText)
                .setContentIntent(builder.contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setNumber(builder.number);
        // A null large icon is skipped rather than passed on.
        if (builder.largeIcon != null) {
            this.platformBuilder.setLargeIcon(builder.largeIcon.toIcon(context));
        }
        this.platformBuilder.setSubText(builder.subText).setPriority(builder.priority);
        // This bundle holds a copy of the builder's entries. The builder's own bundle is handed to
        // the platform only from API 24.
        if (builder.extras != null) {
            this.extras.putAll(builder.extras);
        }
        this.platformBuilder.setShowWhen(builder.showTimestamp);
        this.platformBuilder.setLocalOnly(builder.localOnly)
                .setGroup(builder.groupKey)
                .setGroupSummary(builder.groupSummary);
        this.platformBuilder.setCategory(builder.category)
                .setColor(builder.color)
                .setVisibility(builder.visibility)
                .setSound(notification.sound, notification.audioAttributes);
        // setExtras exists only from API 24. Below that, the builder's extras are kept only in
        // extras.
        if (Build.VERSION.SDK_INT >= 24) {
            this.platformBuilder.setExtras(builder.extras);
        }
        // Badge icon types exist only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            this.platformBuilder.setBadgeIconType(builder.badgeIconType);
        }
    }

    @Override
    public final Notification.Builder getBuilder() {
        return this.platformBuilder;
    }
}
