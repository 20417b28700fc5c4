/*
 * Marker interface that adds no members to BaseLoader.
 */
package app.core;

public interface ExtendedLoader extends BaseLoader {
}
