/*
 * Bridges platform DRM key status callbacks to a media3 listener fixed at construction.
 */
package app.core;

import java.util.ArrayList;

import android.media.MediaDrm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

import java.util.List;

/**
 * Adapts the platform key status callback to the media3 listener: the key statuses become media3
 * KeyStatus values and the owning FrameworkMediaDrm is passed along.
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
        // Order is kept: each platform entry becomes one media3 entry with the same status code
        // and key id. The platform MediaDrm argument is not passed on; the stored wrapper is
        // passed instead.
        List<ExoMediaDrm.KeyStatus> exoKeyInformation = new ArrayList<>();
        for (Object keyStatus : keyInformation) {
            MediaDrm.KeyStatus platformKeyStatus = (MediaDrm.KeyStatus) keyStatus;
            exoKeyInformation.add(new ExoMediaDrm.KeyStatus(platformKeyStatus.getStatusCode(), platformKeyStatus.getKeyId()));
        }
        this.keyStatusListener.onKeyStatusChange(this.mediaDrm, sessionId, exoKeyInformation, hasNewUsableKey);
    }
}
