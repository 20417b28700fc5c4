/*
 * Abstract class with no fields or methods; it adds nothing to subclasses.
 */
package app.core;

public abstract class PlaceholderBase {
}
