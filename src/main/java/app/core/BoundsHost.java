package app.core;

/**
 * What an OrientationHelper built with the BoundsHost constructor measures against (the part of
 * recyclerview's package-private ViewBoundsCheck.Callback merged into it). Its callers use no
 * members.
 */
public interface BoundsHost {
}
