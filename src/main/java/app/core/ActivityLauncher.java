/*
 * Abstract launcher whose subclasses implement launch with a result callback and unregister; the
 * one-argument launch forwards its input with a null callback.
 */
package app.core;

import androidx.activity.result.ActivityResultCallback;

import android.annotation.SuppressLint;

public abstract class ActivityLauncher {
    public abstract void launch(Object input, ActivityResultCallback callback);

    public abstract void unregister();

    public void launch(@SuppressLint("UnknownNullness") Object input) {
        launch(input, null);
    }
}
