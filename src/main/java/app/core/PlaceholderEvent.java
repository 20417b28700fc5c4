/*
 * Empty final subclass of AbstractEvent with no state or behaviour of its own.
 */
package app.core;

public final class PlaceholderEvent extends AbstractEvent {
}
