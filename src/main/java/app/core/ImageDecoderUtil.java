/*
 * Static wrappers around a media3 ImageDecoder, one queuing an input buffer and one dequeuing the
 * next output, both passing on ImageDecoderException.
 */
package app.core;

import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.image.ImageDecoder;
import androidx.media3.exoplayer.image.ImageDecoderException;

public abstract class ImageDecoderUtil {
    public static void queueInput(ImageDecoder decoder, Object inputBuffer) throws ImageDecoderException {
        // The cast throws ClassCastException when the object is not a DecoderInputBuffer.
        decoder.queueInputBuffer((DecoderInputBuffer) inputBuffer);
    }

    public static Object dequeueOutput(ImageDecoder decoder) throws ImageDecoderException {
        return decoder.dequeueOutputBuffer();
    }
}
