/*
 * Static helpers that forward auto-size text settings and font variation settings to a TextView
 * passed as the first argument, returning whatever the TextView call returns.
 */
package app.core;

import android.widget.TextView;

/**
 * Abstract and with only static members, so it is used through its methods and never instantiated.
 */
public abstract class TextViewAutoSize {
    /**
     * Forwards to {@link TextView#getAutoSizeStepGranularity()}.
     */
    public static int getAutoSizeStepGranularity(TextView receiver) {
        return receiver.getAutoSizeStepGranularity();
    }

    /**
     * Forwards to {@link TextView#setAutoSizeTextTypeUniformWithConfiguration(int, int, int, int)}.
     */
    public static void setAutoSizeUniform(TextView receiver, int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) {
        // unit is a TypedValue complex unit that applies to the minimum, the maximum and the
        // granularity alike.
        receiver.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, unit);
    }

    /**
     * Forwards to {@link TextView#setAutoSizeTextTypeUniformWithPresetSizes(int[], int)}.
     */
    public static void setAutoSizePresetSizes(TextView receiver, int[] presetSizes, int unit) {
        receiver.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, unit);
    }

    /**
     * Forwards to {@link TextView#setFontVariationSettings(String)}.
     */
    public static boolean setFontVariationSettings(TextView receiver, String fontVariationSettings) {
        return receiver.setFontVariationSettings(fontVariationSettings);
    }
}
