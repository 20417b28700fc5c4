/*
 * Gathers several media callbacks into one class that holds three untyped arguments, whose meaning
 * depends on kind. As a Consumer it sends one of three listener notifications to the object it
 * receives. As a TrackInfo.Factory it builds track info lists from stored selector parameters and
 * two strings.
 */
package app.core;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.List;

// Forwards Consumer and TrackInfo.Factory callbacks with three stored arguments; kind selects the target.
public final class CallbackAdapter implements DefaultTrackSelector.TrackInfo.Factory, Consumer {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public CallbackAdapter(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            // Kind 1 reports a content timeline change: the media item comes from the
            // AdsMediaSource in first, third is the timeline, and second is passed through
            // unchanged.
            case 1:
                Timeline timeline = (Timeline) this.third;
                HlsInterstitialsAdsLoader.Listener listener = (HlsInterstitialsAdsLoader.Listener) obj;
                listener.onContentTimelineChanged(((AdsMediaSource) this.first).getMediaItem(), this.second, timeline);
                return;
            // Kind 2 reports an ad playback start, with first as the MediaItem, second passed
            // through and third as the AdViewProvider.
            case 2:
                AdViewProvider adViewProvider = (AdViewProvider) this.third;
                HlsInterstitialsAdsLoader.Listener listener2 = (HlsInterstitialsAdsLoader.Listener) obj;
                listener2.onStart((MediaItem) this.first, this.second, adViewProvider);
                return;
            // Every other kind, 0 included, reports an upstream discard using the dispatcher's
            // window index from first, the period id in second and the load data in third.
            default:
                MediaLoadData mediaLoadData = (MediaLoadData) this.third;
                MediaSourceEventListener mediaSourceEventListener = (MediaSourceEventListener) obj;
                mediaSourceEventListener.onUpstreamDiscarded(((MediaSourceEventListener.EventDispatcher) this.first).windowIndex, (MediaSource.MediaPeriodId) this.second, mediaLoadData);
                return;
        }
    }

    @Override // androidx.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public final List create(int i, TrackGroup trackGroup, int[] iArr) {
        // Ignores kind: it casts first to Parameters and second and third to String, passes them
        // with the call's arguments to DefaultTrackSelector.f and returns its list.
        return DefaultTrackSelector.f((DefaultTrackSelector.Parameters) this.first, (String) this.second, (String) this.third, i, trackGroup, iArr);
    }
}
