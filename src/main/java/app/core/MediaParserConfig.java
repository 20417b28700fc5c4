/*
 * Static wrappers around MediaParser.setParameter and advance, each writing one fixed parameter
 * key. Most set a flag to TRUE; the HLS wrapper sets a string, and the caption wrappers pass a
 * list or a Boolean chosen by the caller. The key strings must match exactly, including the mixed
 * "mediaParser"/"mediaparser" casing.
 */
package app.core;

import android.media.MediaParser;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.ArrayList;

public abstract class MediaParserConfig {
    /**
     * Each call consumes input from the reader and may emit samples to the parser's output.
     */
    public static void advance(MediaParser mediaParser, MediaParser.SeekableInputReader seekableInputReader) throws IOException {
        mediaParser.advance(seekableInputReader);
    }

    public static void eagerlyExposeTrackType(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.eagerlyExposeTrackType", Boolean.TRUE);
    }

    public static void enableCaptionDeclarationOverride(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", Boolean.TRUE);
    }

    public static void enableIgnoreSpliceInfo(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreSpliceInfoStream", Boolean.TRUE);
    }

    /**
     * This wrapper and the one below write the same key; they differ only in whether the list is
     * an ImmutableList or an ArrayList.
     */
    public static void exposeCaptionFormats(MediaParser mediaParser, ImmutableList immutableList) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", immutableList);
    }

    public static void exposeCaptionFormatsList(MediaParser mediaParser, ArrayList arrayList) {
        mediaParser.setParameter("android.media.mediaParser.exposeCaptionFormats", arrayList);
    }

    public static void ignoreAacStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAacStream", Boolean.TRUE);
    }

    public static void ignoreAvcStream(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.ignoreAvcStream", Boolean.TRUE);
    }

    public static void ignoreTimestampOffset(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ignoreTimestampOffset", Boolean.TRUE);
    }

    public static void inBandCryptoInfo(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.inBandCryptoInfo", Boolean.TRUE);
    }

    public static void includeSupplementalData(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.includeSupplementalData", Boolean.TRUE);
    }

    /**
     * Unlike enableCaptionDeclarationOverride, the caller's Boolean is passed through, so it can
     * also turn the override off.
     */
    public static void setCaptionDeclarationOverride(MediaParser mediaParser, Boolean bool) {
        mediaParser.setParameter("android.media.mediaParser.overrideInBandCaptionDeclarations", bool);
    }

    /**
     * Sets the TS mode key to the string "hls" rather than a Boolean.
     */
    public static void setHlsMode(MediaParser mediaParser) {
        mediaParser.setParameter("android.media.mediaparser.ts.mode", "hls");
    }

    /**
     * Generic pass-through for any key and value not covered by a named wrapper.
     */
    public static void setParameter(MediaParser mediaParser, String str, Object obj) {
        mediaParser.setParameter(str, obj);
    }
}
