/*
 * IInterface whose only member is DESCRIPTOR, built by replacing each '$' with '.'.
 */
package app.core;

import android.os.IInterface;

public interface NotificationSideChannel extends IInterface {

    static final String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');
}
