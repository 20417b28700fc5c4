/*
 * Static no-op counterparts of the MediaSourceEventListener callbacks for load start, completion,
 * error and cancellation, upstream discards and downstream format changes. Each takes the
 * listener, an int, the media period id and the event data, and returns without touching any of
 * them. Calling them therefore has no effect on the listener.
 */
package app.core;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

/**
 * Declared abstract so it can't be instantiated directly, and every member is static.
 */
public abstract class MediaSourceEventDispatcher {

    public static void onUpstreamDiscarded(MediaSourceEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    }

    public static void onLoadStarted(MediaSourceEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void onLoadCompleted(MediaSourceEventListener mediaSourceEventListener, int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    public static void onLoadError(MediaSourceEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean canceled) {
    }

    public static void onLoadCanceled(MediaSourceEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int count) {
    }

    public static void onDownstreamFormatChanged(MediaSourceEventListener listener, int i, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    }
}
