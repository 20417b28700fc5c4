/*
 * Lifecycle owner that also hands out an OnBackPressedDispatcher for back handling.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;

public interface BackPressOwner extends LifecycleOwner {
    androidx.activity.OnBackPressedDispatcher getOnBackPressedDispatcher();
}
