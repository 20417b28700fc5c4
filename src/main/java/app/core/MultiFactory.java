/*
 * Implements several Media3 factory and callback interfaces in one class, with the int kind chosen
 * at construction selecting the behavior of some of them. createExtractors() and apply() switch on
 * kind to pick an extractor family or a Bundle, Label or track conversion. evaluate() switches
 * between a predicate that accepts no ID3 frames and one that accepts the frames the MP3 extractor
 * needs. The other methods ignore kind and delegate to a library factory or an interface default,
 * so kind matters only in those three methods.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;

import androidx.media3.common.Format;
import androidx.media3.common.Label;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.StreamKey;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.MediaExtractorCompat;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor;
import androidx.media3.exoplayer.mediacodec.LoudnessCodecController;
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.PsExtractor;

import com.google.common.base.Function;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class MultiFactory implements ExtractorsFactory, Function, Id3Decoder.FramePredicate, Consumer, LoudnessCodecController.LoudnessParameterUpdateListener, ProgressiveMediaExtractor.Factory, HlsExtractorFactory, ListenerSet.Event {
    /**
     * A kind not listed in a switch takes that switch's default branch. For example, kind 7 makes
     * createExtractors return PS extractors and makes apply parse a TrackGroup.
     */
    public final int kind;

    @Override
    public HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List<Format> list, TimestampAdjuster timestampAdjuster, Map<String, List<String>> map, ExtractorInput extractorInput, PlayerId playerId) throws IOException {
        return MediaParserHlsMediaChunkExtractor.FACTORY.createExtractor(uri, format, list, timestampAdjuster, map, extractorInput, playerId);
    }

    @Override
    public Extractor[] createExtractors() {
        switch (this.kind) {
            case 0:
                return FlacExtractor.FACTORY.createExtractors();
            case 1:
                return FlvExtractor.FACTORY.createExtractors();
            case 5:
                return FragmentedMp4Extractor.FACTORY.createExtractors();
            case 9:
                return MatroskaExtractor.FACTORY.createExtractors();
            case 17:
                return Mp3Extractor.FACTORY.createExtractors();
            case 20:
                return Mp4Extractor.FACTORY.createExtractors();
            case 21:
                return OggExtractor.FACTORY.createExtractors();
            default:
                return PsExtractor.FACTORY.createExtractors();
        }
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        int i = this.kind;
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public MultiFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int i) {
        int kind = this.kind;
        // One method serves both factory interfaces; their defaults both return this instance.
        return (MultiFactory) ExtractorsFactory.super.experimentalSetCodecsToParseWithinGopSampleDependencies(i);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        int i = this.kind;
        return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(z);
    }

    @Override
    public Format getOutputTextFormat(Format format) {
        return HlsExtractorFactory.super.getOutputTextFormat(format);
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return MediaParserExtractorAdapter.FACTORY.createProgressiveMediaExtractor(playerId);
    }

    @Override
    public void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    @Override
    public Bundle onLoudnessParameterUpdate(Bundle bundle) {
        // Returns whatever the default loudness listener gives for the incoming parameters,
        // whatever the kind.
        return LoudnessCodecController.LoudnessParameterUpdateListener.DEFAULT.onLoudnessParameterUpdate(bundle);
    }

    @Override
    public void accept(Object obj) {
        ((ExecutorService) obj).shutdown();
    }

    /**
     * Reaches the HlsExtractorFactory default, which the same-named override above never calls.
     */
    public HlsExtractorFactory experimentalSetCodecsToParseWithinGopSampleDependencies_2(int i) {
        return HlsExtractorFactory.super.experimentalSetCodecsToParseWithinGopSampleDependencies(i);
    }

    @Override
    public HlsExtractorFactory experimentalParseSubtitlesDuringExtraction(boolean z) {
        return HlsExtractorFactory.super.experimentalParseSubtitlesDuringExtraction(z);
    }

    /**
     * Reaches the HlsExtractorFactory default that setSubtitleParserFactory bypasses by calling
     * the ExtractorsFactory default.
     */
    public HlsExtractorFactory setSubtitleParserFactory_2(SubtitleParser.Factory factory) {
        return HlsExtractorFactory.super.setSubtitleParserFactory(factory);
    }

    @Override
    public MultiFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        int i = this.kind;
        // One method serves both factory interfaces; their defaults both return this instance.
        return (MultiFactory) ExtractorsFactory.super.setSubtitleParserFactory(factory);
    }

    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        switch (this.kind) {
            case 6:
                return Id3Decoder.NO_FRAMES_PREDICATE.evaluate(i, i2, i3, i4, i5);
            default:
                // Mp3Extractor's required-frame predicate: COMM and MLLT frames (any id3 byte in version
                // 2).
                return (i2 == 67 && i3 == 79 && i4 == 77 && (i5 == 77 || i == 2)) || (i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2));
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 2:
                return ((Label) obj).toBundle();
            case 3:
                return Label.fromBundle((Bundle) obj);
            case 4:
                return ((Label) obj).language + ": " + ((Label) obj).value;
            case 10:
                // getUnderlyingImplementation yields the wrapped extractor when there is one, so
                // the name reported is that of the extractor doing the parsing.
                return ((Extractor) obj).getUnderlyingImplementation().getClass().getSimpleName();
            case 11:
                return ((StreamKey) obj).toBundle();
            case 12:
                return ((MediaItem.SubtitleConfiguration) obj).toBundle();
            case 13:
                return StreamKey.fromBundle((Bundle) obj);
            case 14:
                return MediaItem.SubtitleConfiguration.fromBundle((Bundle) obj);
            case 19:
                // Identity mapping: obj comes back unchanged, only cast to Track.
                return (Track) obj;
            case 24:
                return Timeline.Window.fromBundle((Bundle) obj);
            case 25:
                return Timeline.Period.fromBundle((Bundle) obj);
            case 26:
                return Format.fromBundle((Bundle) obj);
            case 27:
                // The track type is returned boxed as an Integer.
                return ((TrackGroup) obj).type;
            case 28:
                return ((TrackGroup) obj).toBundle();
            default:
                return TrackGroup.fromBundle((Bundle) obj);
        }
    }

    public MultiFactory(int i) {
        this.kind = i;
    }
}
