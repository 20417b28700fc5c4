/*
 * Abstract subtype of DetachedResources that adds no members of its own.
 */
package app.core;

public abstract class BaseEntry extends DetachedResources {
}
