/*
 * Empty abstract class that declares no members for subclasses.
 */
package app.core;

public abstract class BaseMarker2 {
}
