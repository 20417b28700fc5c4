/*
 * Static hooks, one per ads loader event (loaded, load error, playback state updated, completed),
 * each taking the listener plus that event's data; the empty bodies return at once without
 * invoking the listener or reading any argument.
 */
package app.core;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

/** Default no-op bodies for ads loader listener callbacks. */
public abstract class AdsListeners {

  public static void notifyAdsLoaded(AdsLoader.EventListener adsLoaderListener) {}

  public static void notifyAdLoadError(AdsLoader.EventListener adsLoaderListener,
      AdsMediaSource.AdLoadException error, DataSpec dataSpec) {}

  public static void notifyPlaybackStateUpdated(AdsLoader.EventListener adsLoaderListener,
      AdPlaybackState adPlaybackState) {}

  public static void notifyAdsCompleted(AdsLoader.EventListener adsLoaderListener) {}
}
