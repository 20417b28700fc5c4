/*
 * Static helper that passes its two floats straight to EdgeEffect.onPull.
 */
package app.core;

import android.widget.EdgeEffect;

public abstract class EdgeEffectPuller {
    public static void pull(EdgeEffect edgeEffect, float f, float f2) {
        edgeEffect.onPull(f, f2);
    }
}
