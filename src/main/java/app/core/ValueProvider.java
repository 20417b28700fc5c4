/*
 * Single-method interface supplying an Object through a no-argument get.
 */
package app.core;

public interface ValueProvider {
    Object get();
}
