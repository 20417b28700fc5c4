/*
 * Lists the decoders Media3's default selector reports for a MIME type with the given secure and
 * tunneling flags, reordered by MediaCodecUtil according to each decoder's software-only flag.
 */
package app.core;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

public abstract class DecoderInfoQuery {

    public static List getDecoderInfos(
            String mimeType,
            boolean secure,
            boolean tunneling)
            throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getDecoderInfosSortedBySoftwareOnly(
                MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling));
    }
}
