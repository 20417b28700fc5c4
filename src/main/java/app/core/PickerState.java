/*
 * Mutable holder for a picker's format, labels, range and current value. Nothing keeps value
 * inside minValue..maxValue.
 */
package app.core;

public final class PickerState {

    @SuppressWarnings({"unused"})
    public String format;

    @SuppressWarnings({"unused"})
    public CharSequence[] displayedValues;

    @SuppressWarnings({"unused"})
    public int maxValue;

    @SuppressWarnings({"unused"})
    public int minValue;

    public int value;
}
