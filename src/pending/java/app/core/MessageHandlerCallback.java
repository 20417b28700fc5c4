/*
 * Lets one Handler.Callback type serve several Media3 classes. kind picks the class of target and
 * the static routine that gets the target and each message. That routine's boolean result is
 * returned as whether the message was handled. target must be an instance of the class its kind
 * expects, or the cast throws a ClassCastException.
 */
package app.core;

import android.os.Handler;
import android.os.Message;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource2;
import androidx.media3.ui.PlayerNotificationManager;

// Delegação de Handler.Callback para múltiplas classes.
public final class MessageHandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MessageHandlerCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0:
                return ConcatenatingMediaSource.b((ConcatenatingMediaSource) target, message);
            case 1:
                return ConcatenatingMediaSource2.b((ConcatenatingMediaSource2) target, message);
            case 2:
                return DownloadManager.b((DownloadManager) target, message);
            case 3:
                return ListenerSet.b((ListenerSet) target, message);
            // Every kind above 3 goes to the PlayerNotificationManager routine.
            default:
                return PlayerNotificationManager.a((PlayerNotificationManager) target, message);
        }
    }

}
