package app.core;

import android.os.HandlerThread;

import androidx.media3.common.C;

import com.google.common.base.Supplier;

/**
 * Deferred supplier of the asynchronous codec adapter's threads for track type value: kind 0 the
 * queueing thread, any other kind the callback thread. Note the constructor takes value first.
 */
public final class AsyncCodecFactory implements Supplier {
    public final int kind;
    public final int value;

    public AsyncCodecFactory(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new HandlerThread(threadLabel(value, "ExoPlayer:MediaCodecQueueingThread:"));
            // Any kind other than 0 makes the callback thread.
            default:
                return new HandlerThread(threadLabel(value, "ExoPlayer:MediaCodecAsyncAdapter:"));
        }
    }

    // The thread name media3 gives these threads: the prefix, then Audio, Video or Unknown(type).
    private static String threadLabel(int trackType, String prefix) {
        StringBuilder labelBuilder = new StringBuilder(prefix);
        if (trackType == C.TRACK_TYPE_AUDIO) {
            labelBuilder.append("Audio");
        } else if (trackType == C.TRACK_TYPE_VIDEO) {
            labelBuilder.append("Video");
        } else {
            labelBuilder.append("Unknown(").append(trackType).append(")");
        }
        return labelBuilder.toString();
    }
}
