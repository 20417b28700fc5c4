/*
 * Ignores both the adapter and the player and returns null for every call.
 */
package app.core;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerNotificationManager;

public abstract class MediaDescriptionHelper {
    public static CharSequence createDescription(PlayerNotificationManager.MediaDescriptionAdapter adapter, Player player) {
        return null;
    }
}
