package app.core;

/**
 * Marker extending ListenableFuture with no members.
 */
public interface LifecycleCallbacks extends com.google.common.util.concurrent.ListenableFuture {
}
