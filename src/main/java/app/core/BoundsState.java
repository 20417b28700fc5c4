package app.core;

/**
 * State an OrientationHelper built with the BoundsHost constructor keeps in its rect slot (the part
 * of recyclerview's package-private ViewBoundsCheck.BoundFlags merged into it). Its callers use no
 * members.
 */
public final class BoundsState {
}
