package app.core;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

/**
 * Forwards the exception to the dispatcher: kind 0 as an audio sink error, any other kind as an
 * audio codec error.
 */
public final class AudioEventTask implements Runnable {
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final Exception exception;
    public final int kind;

    public AudioEventTask(AudioRendererEventListener.EventDispatcher eventDispatcher, Exception exc, int i) {
        this.kind = i;
        this.dispatcher = eventDispatcher;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.dispatcher.audioSinkError(this.exception);
                return;
            default:
                this.dispatcher.audioCodecError(this.exception);
                return;
        }
    }
}
