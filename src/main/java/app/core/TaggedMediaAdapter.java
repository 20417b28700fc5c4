/*
 * Implements many Media3 callback interfaces in one class, and the mode field chooses which
 * behavior each multi-behavior method runs. accept reports a DRM key event, and apply converts
 * cues, track groups and selection overrides to or from bundles, or builds an analytics collector.
 * createExtractors picks an extractor set, and getConstructor finds an extension extractor by
 * reflection. The other methods ignore mode and defer to interface defaults or library helpers. A
 * mode value that a method's switch does not list takes that method's default branch, so a
 * mismatched mode gives the default behavior rather than an error.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.FlagSet;
import androidx.media3.common.ParserException;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.BitmapUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;
import androidx.media3.exoplayer.image.ImageDecoderException;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.BundledExtractorsAdapter;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;

import com.google.common.base.Function;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Map;

public final class TaggedMediaAdapter
        implements
                ExtractorsFactory,
                ListenerSet.IterationFinishedEvent,
                BitmapFactoryImageDecoder.BitmapDecoder,
                Function,
                CacheKeyFactory,
                DebugViewProvider,
                Consumer,
                TrackSelector.InvalidationListener,
                TrackSelector.Factory,
                DrmSessionManager.DrmSessionReference {

    // Selects which of the callback behaviors this instance provides.
    public final int mode;

    /**
     * Any int is accepted without checks.
     */
    public TaggedMediaAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object obj) {
        // Mode 14 reports keys removed, 15 keys loaded and any other mode keys restored; obj must
        // be a DrmSessionEventListener.EventDispatcher or the cast throws ClassCastException.
        switch (this.mode) {
            case 14:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRemoved();
                break;
            case 15:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysLoaded();
                break;
            default:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
                break;
        }
    }

    @Override
    public Object apply(Object obj) {
        // Each case casts obj to the type it expects; an unlisted mode treats obj as a Clock and
        // returns a new DefaultAnalyticsCollector.
        switch (this.mode) {
            case 6:
                // Names the extractor that does the parsing, taken from
                // getUnderlyingImplementation rather than from obj itself.
                return ((Extractor) obj).getUnderlyingImplementation().getClass().getSimpleName();
            case 8:
                return ((Cue) obj).toSerializableBundle();
            case 9:
                // Modes 8 and 9 are inverses: a cue to a serializable bundle, and such a bundle
                // back to a cue.
                return Cue.fromBundle((Bundle) obj);
            case 10:
                // Unlike mode 8, this bundle may hold binder references, so it is not meant for
                // writing to storage.
                return ((Cue) obj).toBinderBasedBundle();
            case 11:
                long startTimeUs = ((CuesWithTiming) obj).startTimeUs;
                // An unset start maps to 0: C.TIME_UNSET gives 0L, and 5000 gives 5000L boxed as a
                // Long.
                return startTimeUs == C.TIME_UNSET ? 0L : startTimeUs;
            case 21:
                return ((TrackGroupArray) obj).toBundle();
            case 22:
                return ((DefaultTrackSelector.SelectionOverride) obj).toBundle();
            // Modes 21 and 23 round-trip a TrackGroupArray through a Bundle, and modes 22 and 24
            // do the same for a SelectionOverride.
            case 23:
                return TrackGroupArray.fromBundle((Bundle) obj);
            case 24:
                return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) obj);
            default:
                return new DefaultAnalyticsCollector((Clock) obj);
        }
    }

    @Override
    public String buildCacheKey(DataSpec dataSpec) {
        // Same rule as CacheKeys.getCacheKey: the request's explicit key, else its URI string.
        return CacheKeys.getCacheKey(dataSpec);
    }

    @Override
    public Extractor[] createExtractors() {
        // Modes 0 to 3 give only the AC-3, AC-4, ADTS or AMR extractors; any other mode gives a
        // fresh default factory's full set.
        switch (this.mode) {
            case 0:
                return Ac3Extractor.FACTORY.createExtractors();
            case 1:
                return Ac4Extractor.FACTORY.createExtractors();
            case 2:
                return AdtsExtractor.FACTORY.createExtractors();
            case 3:
                return AmrExtractor.FACTORY.createExtractors();
            default:
                return new DefaultExtractorsFactory().createExtractors();
        }
    }

    @Override
    public TrackSelector createTrackSelector(Context context) {
        // Ignores mode and returns a new DefaultTrackSelector on each call.
        return new DefaultTrackSelector(context);
    }

    @Override
    public Bitmap decode(byte[] data, int length) throws ImageDecoderException {
        try {
            // No decode options are passed, and C.LENGTH_UNSET sets no limit on the output
            // dimensions.
            return BitmapUtil.decode(data, length, null, C.LENGTH_UNSET);
        } catch (ParserException e) {
            // Malformed data is rethrown with a message; other I/O failures are wrapped as they
            // are.
            throw new ImageDecoderException("Could not decode image data with BitmapFactory.", e);
        } catch (IOException e) {
            throw new ImageDecoderException(e);
        }
    }

    /**
     * The experimental setters, setSubtitleParserFactory and the URI overload of createExtractors
     * all defer to the interface defaults and ignore mode.
     */
    @Override
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int codecFlags) {
        return ExtractorsFactory.super.experimentalSetCodecsToParseWithinGopSampleDependencies(codecFlags);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(enabled);
    }

    public Constructor getConstructor() throws ReflectiveOperationException {
        // Only mode 17 checks availability: it returns null when the FLAC library reports it is
        // unavailable, while a missing class or method still throws ReflectiveOperationException.
        switch (this.mode) {
            case 17:
                // The FLAC extension's extractor, only when its native library is available.
                if (!Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null))) {
                    return null;
                }
                // The FLAC constructor takes one int argument and the MIDI one takes none, so a
                // caller must match its newInstance arguments to the mode.
                return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(int.class);
            default:
                // The MIDI constructor is returned without any availability check.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor();
        }
    }

    @Override
    public SurfaceView getDebugPreviewSurfaceView(int width, int height) {
        // Ignores the requested size and the mode, and defers to DebugViewProvider.NONE.
        return DebugViewProvider.NONE.getDebugPreviewSurfaceView(width, height);
    }

    /**
     * Mode 4 stands for the preload manager's listener set and all others for the analytics
     * collector's; neither acts when an iteration finishes.
     */
    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        switch (this.mode) {
            case 4:
                // The preload manager's listener set does nothing when an iteration finishes.
                break;
            default:
                // The analytics collector's listener set does nothing when an iteration finishes.
                break;
        }
    }

    @Override
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        // Interface default; mode plays no part.
        TrackSelector.InvalidationListener.super.onRendererCapabilitiesChanged(renderer);
    }

    /**
     * Mode 19 stands for the preload manager and every other mode for the download helper; neither
     * acts on an invalidation.
     */
    @Override
    public void onTrackSelectionsInvalidated() {
        switch (this.mode) {
            case 19:
                // The preload manager's track selector ignores invalidations.
                break;
            default:
                // The download helper's track selector ignores invalidations.
                break;
        }
    }

    @Override
    public void release() {
        // Release goes to the shared EMPTY reference; this object holds no DRM session of its own.
        DrmSessionManager.DrmSessionReference.EMPTY.release();
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorsFactory.super.setSubtitleParserFactory(factory);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactory.super.createExtractors(uri, map);
    }
}
