/*
 * Declares a final subclass of MapIterator that adds nothing of its own.
 */
package app.core;

public final class ContentView extends MapIterator {
}
