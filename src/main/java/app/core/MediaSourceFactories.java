/*
 * Static helpers that each take a media3 MediaSource.Factory plus one configuration value (a CMCD
 * configuration factory, a flag, an int, or a subtitle parser factory) and return the same factory
 * passed in. Call sites can therefore chain them in the style of the factory's own setters.
 */
package app.core;

public abstract class MediaSourceFactories {

    public static androidx.media3.exoplayer.source.MediaSource.Factory setCmcdConfiguration(androidx.media3.exoplayer.source.MediaSource.Factory factory, androidx.media3.exoplayer.upstream.CmcdConfiguration.Factory cmcdFactory) {
        return factory;
    }

    public static androidx.media3.exoplayer.source.MediaSource.Factory setEnabledFlag(androidx.media3.exoplayer.source.MediaSource.Factory factory, boolean enabled) {
        return factory;
    }

    public static androidx.media3.exoplayer.source.MediaSource.Factory setIntOption(androidx.media3.exoplayer.source.MediaSource.Factory factory, int value) {
        return factory;
    }

    public static androidx.media3.exoplayer.source.MediaSource.Factory setSubtitleParserFactory(androidx.media3.exoplayer.source.MediaSource.Factory factory, androidx.media3.extractor.text.SubtitleParser.Factory subtitleParserFactory) {
        return factory;
    }
}
