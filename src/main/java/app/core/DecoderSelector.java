/*
 * Supplies Media3 with the decoder list for a format, choosing per instance between the platform's
 * default ordering and a software-first ordering.
 */
package app.core;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

/**
 * Mode 0 uses the default MediaCodecUtil lookup; any other mode uses the software-first lookup.
 */
public final class DecoderSelector implements MediaCodecSelector {
    public final int mode;

    public DecoderSelector(int mode) {
        this.mode = mode;
    }

    @Override
    public final List getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws MediaCodecUtil.DecoderQueryException {
        int selectedMode = this.mode;
        if (selectedMode == 0) {
            return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        }
        return MediaCodecSelector.PREFER_SOFTWARE.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
    }
}
