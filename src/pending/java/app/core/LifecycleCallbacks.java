package app.core;

/**
 * Marker extending ClockHolder with no members.
 */
public interface LifecycleCallbacks extends ClockHolder {
}
