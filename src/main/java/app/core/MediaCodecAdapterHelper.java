/*
 * Offers a static registration hook that ignores both arguments and always returns false.
 */
package app.core;

import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

public abstract class MediaCodecAdapterHelper
{
    public static boolean registerOnBufferAvailableListener(final MediaCodecAdapter adapter, final MediaCodecAdapter.OnBufferAvailableListener listener) {
        return false;
    }
}
