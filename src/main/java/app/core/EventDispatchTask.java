/*
 * Runnable that reports a decoder initialization to a media3 event dispatcher. Kind 0 treats the
 * dispatcher as the audio renderer's and any other kind as the video renderer's, then forwards the
 * decoder name and both long values.
 */
package app.core;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class EventDispatchTask implements Runnable {
	public final int kind;
	public final Object dispatcher;
	public final String decoderName;
	public final long timestamp;
	public final long durationValue;

	/**
	 * The argument order differs from the field order, and the dispatcher must match kind or run
	 * throws ClassCastException.
	 */
	public EventDispatchTask(Object dispatcher, String decoderName, long timestamp, long durationValue, int kind) {
		this.kind = kind;
		this.dispatcher = dispatcher;
		this.decoderName = decoderName;
		this.timestamp = timestamp;
		this.durationValue = durationValue;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				long timestamp = this.timestamp;
				long durationValue = this.durationValue;
				((AudioRendererEventListener.EventDispatcher) this.dispatcher).decoderInitialized(this.decoderName, timestamp, durationValue);
				return;
			default:
				long timestamp2 = this.timestamp;
				long durationValue2 = this.durationValue;
				((VideoRendererEventListener.EventDispatcher) this.dispatcher).decoderInitialized(this.decoderName, timestamp2, durationValue2);
				return;
		}
	}
}
