package app.core;

import android.os.Handler;
import android.os.Message;

/**
 * The main-looper handler callback of a GifFrameSequencer: message 1 delivers a loaded frame,
 * message 2 clears a frame no longer shown so its bitmap can be reused.
 */
public final class FrameMessageCallback implements Handler.Callback {
    public final GifFrameSequencer sequencer;

    public FrameMessageCallback(GifFrameSequencer sequencer) {
        this.sequencer = sequencer;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            sequencer.onFrameReady((FrameTarget) message.obj);
            return true;
        }
        if (message.what == 2) {
            // Cleared through the request manager so Glide can reuse the bitmap. The message still
            // reports itself as unhandled.
            sequencer.requestManager.clear((FrameTarget) message.obj);
        }
        // For any other what, false lets the Handler fall back to its own handleMessage.
        return false;
    }
}
