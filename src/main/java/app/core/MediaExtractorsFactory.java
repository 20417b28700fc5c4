/*
 * Media3 extractor factory fixed to one container format chosen by an integer type, each created
 * extractor sharing the subtitle parser factory given at construction. The setter and experimental
 * overrides only call the interface defaults, so they do not change the stored type or parser
 * factory.
 */
package app.core;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

import java.util.List;
import java.util.Map;

public final class MediaExtractorsFactory implements ExtractorsFactory {

    /**
     * 0 gives fragmented MP4, 1 Matroska, 2 plain MP4, and any other value, negative included,
     * MPEG-TS.
     */
    public final int type;

    public final SubtitleParser.Factory subtitleParserFactory;

    public MediaExtractorsFactory(SubtitleParser.Factory subtitleParserFactory, int type) {
        this.type = type;
        this.subtitleParserFactory = subtitleParserFactory;
    }

    @Override
    public final ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(
            int flags) {
        return ExtractorsFactory.super.experimentalSetCodecsToParseWithinGopSampleDependencies(flags);
    }

    @Override
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(
            boolean textTrackTranscodingEnabled) {
        return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(textTrackTranscodingEnabled);
    }

    @Override
    public final ExtractorsFactory setSubtitleParserFactory(
            SubtitleParser.Factory subtitleParserFactory) {
        return ExtractorsFactory.super.setSubtitleParserFactory(subtitleParserFactory);
    }

    @Override
    public final Extractor[] createExtractors(
            Uri uri, Map<String, List<String>> responseHeaders) {
        // Goes to the interface default, which ignores the URI and headers and falls back to
        // createExtractors(), so neither plays a part in choosing the format.
        return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
    }

    @Override
    public final Extractor[] createExtractors() {
        switch (type) {
            case 0:
                // Each call builds a new factory and new extractor instances, so no extractor is
                // shared between loads.
                return FragmentedMp4Extractor.newFactory(subtitleParserFactory).createExtractors();

            case 1:
                return MatroskaExtractor.newFactory(subtitleParserFactory).createExtractors();

            case 2:
                return Mp4Extractor.newFactory(subtitleParserFactory).createExtractors();

            default:
                return TsExtractor.newFactory(subtitleParserFactory).createExtractors();
        }
    }
}
