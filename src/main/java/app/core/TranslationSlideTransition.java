package app.core;

import androidx.emoji2.text.flatbuffer.Table;

/**
 * Adds no members; all behaviour comes from the flatbuffer Table.
 */
public final class TranslationSlideTransition extends Table {
}
