/*
 * Carries one leanback Picker reference fixed at construction.
 */
package app.core;

import androidx.leanback.widget.picker.Picker;

public final class PickerHolder extends BaseMarker {
    public final Picker picker;

    public PickerHolder(Picker picker) {
        this.picker = picker;
    }
}
