/*
 * Pairs an EventSource with its EventHandler in final fields; the constructor takes the source
 * first.
 */
package app.core;

public final class HandlerSourcePair {
	public final EventHandler handler;
	public final EventSource source;

	public HandlerSourcePair(EventSource source, EventHandler handler) {
		this.handler = handler;
		this.source = source;
	}
}
