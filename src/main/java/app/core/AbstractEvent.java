/*
 * Empty abstract class that declares no fields or methods.
 */
package app.core;

public abstract class AbstractEvent {
}
