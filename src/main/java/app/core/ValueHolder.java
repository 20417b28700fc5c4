/*
 * Single-method interface exposing a value through getValue, typed only as Object.
 */
package app.core;

public interface ValueHolder {
    Object getValue();
}
