/*
 * Holds per-service state keyed by a ComponentName: whether it is bound, a queue of pending items,
 * a retry count and its connection.
 */
package app.core;

import android.content.ComponentName;

import java.util.ArrayDeque;

public final class ServiceQueue {
   public final ComponentName componentName;
   public boolean bound = false;
   public final ArrayDeque pending = new ArrayDeque();
   public int retries = 0;
   public NotificationSideChannel connection;

   public ServiceQueue(ComponentName componentName) {
      this.componentName = componentName;
   }
}
