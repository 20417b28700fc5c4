/*
 * Glide lifecycle that keeps listeners in a weak-keyed set and replays its current state to each
 * listener as it is added.
 */
package app.core;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleObserverSet implements com.bumptech.glide.manager.Lifecycle {
    public boolean started;
    public boolean destroyed;
    /**
     * Backed by a WeakHashMap, so a listener referenced nowhere else can be garbage-collected and
     * drop out silently.
     */
    public final Set<com.bumptech.glide.manager.LifecycleListener> observers;

    public LifecycleObserverSet() {
        Set newSetFromMap;
        newSetFromMap = Collections.newSetFromMap(new WeakHashMap());
        this.observers = newSetFromMap;
    }

    @Override
    public final void removeListener(com.bumptech.glide.manager.LifecycleListener lifecycleListener) {
        this.observers.remove(lifecycleListener);
    }

    @Override
    public final void addListener(com.bumptech.glide.manager.LifecycleListener lifecycleListener) {
        // destroyed takes priority over started, and a listener added before start gets onStop.
        // Only this method invokes callbacks here; setting the flags notifies no one.
        this.observers.add(lifecycleListener);
        if (this.destroyed) {
            lifecycleListener.onDestroy();
        } else if (this.started) {
            lifecycleListener.onStart();
        } else {
            lifecycleListener.onStop();
        }
    }
}
