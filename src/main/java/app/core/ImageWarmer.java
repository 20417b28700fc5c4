/*
 * Static helper that sets spatialization behaviour on an AudioAttributes builder.
 */
package app.core;

import android.media.AudioAttributes;

public abstract class ImageWarmer {
    public static void setSpatialization(AudioAttributes.Builder builder, int n) {
        builder.setSpatializationBehavior(n);
    }
}
