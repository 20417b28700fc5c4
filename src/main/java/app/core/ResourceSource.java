/*
 * Marker interface extending kotlin.Function with no methods of its own.
 */
package app.core;

public interface ResourceSource extends kotlin.Function<Object> {
}
