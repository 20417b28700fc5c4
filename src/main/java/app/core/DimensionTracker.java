/*
 * Holds a start and end pair that follows layout direction: setDimensions records the raw values
 * and maps them to start and end, swapping them when isRtl is set.
 */
package app.core;

public final class DimensionTracker {
	public boolean hasChanged;
	public boolean isRtl;
	public int start;
	public int end;
	public int rawStart;
	public int rawEnd;
	public int pendingStart;
	public int pendingEnd;

	public final void setDimensions(int newStart, int newEnd) {
		rawStart = newStart;
		rawEnd = newEnd;
		hasChanged = true;
		// In right-to-left layouts the raw start and end swap sides.
		if (isRtl) {
			if (newEnd != Integer.MIN_VALUE) {
				start = newEnd;
			}
			if (newStart != Integer.MIN_VALUE) {
				end = newStart;
			}
		} else {
			// Integer.MIN_VALUE leaves that side unchanged.
			if (newStart != Integer.MIN_VALUE) {
				start = newStart;
			}
			if (newEnd != Integer.MIN_VALUE) {
				end = newEnd;
			}
		}
	}
}
