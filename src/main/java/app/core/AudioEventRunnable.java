package app.core;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

/**
 * Carries a dispatcher and track config so one callback can be posted as a Runnable.
 */
public final class AudioEventRunnable implements Runnable {
    public final int kind;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final AudioSink.AudioTrackConfig config;

    public AudioEventRunnable(AudioRendererEventListener.EventDispatcher eventDispatcher, AudioSink.AudioTrackConfig audioTrackConfig, int kind) {
        this.kind = kind;
        this.dispatcher = eventDispatcher;
        this.config = audioTrackConfig;
    }

    @Override
    public final void run() {
        // kind selects which dispatcher callback receives the track config
        switch (this.kind) {
            case 0:
                // Kind 0 reports the track released; every other kind reports it initialized.
                this.dispatcher.audioTrackReleased(this.config);
                return;
            default:
                this.dispatcher.audioTrackInitialized(this.config);
                return;
        }
    }
}
