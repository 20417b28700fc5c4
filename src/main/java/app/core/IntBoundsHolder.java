/*
 * Mutable holder for a minimum and a maximum int, each with its own enabled flag.
 */
package app.core;

public final class IntBoundsHolder {
	public int minValue;
	public int maxValue;
	public boolean minEnabled;
	public boolean maxEnabled;
}
