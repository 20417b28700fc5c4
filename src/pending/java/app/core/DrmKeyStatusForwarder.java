package app.core;

import android.media.MediaDrm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

import java.util.List;

/**
 * Adapts the platform key status callback to the media3 listener by passing every argument, plus
 * the owning FrameworkMediaDrm, to FrameworkMediaDrm.d.
 */
public final class DrmKeyStatusForwarder implements MediaDrm.OnKeyStatusChangeListener {
    public final ExoMediaDrm.OnKeyStatusChangeListener keyStatusListener;
    public final FrameworkMediaDrm mediaDrm;

    public DrmKeyStatusForwarder(FrameworkMediaDrm mediaDrm, ExoMediaDrm.OnKeyStatusChangeListener onKeyStatusChangeListener) {
        this.mediaDrm = mediaDrm;
        this.keyStatusListener = onKeyStatusChangeListener;
    }

    @Override
    public final void onKeyStatusChange(MediaDrm drm, byte[] sessionId, List keyInformation, boolean hasNewUsableKey) {
        FrameworkMediaDrm.d(this.mediaDrm, this.keyStatusListener, drm, sessionId, keyInformation, hasNewUsableKey);
    }
}
