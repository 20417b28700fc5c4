/*
 * Single-method test that reports whether one value passes.
 */
package app.core;

public interface Predicate {
   boolean apply(Object value);
}
