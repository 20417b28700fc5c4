package app.core;

/**
 * Adds no members; all behaviour comes from FlatBufferReader.
 */
public final class TranslationSlideTransition extends FlatBufferReader {
}
