/*
 * State machine that walks a trie of emoji sequences one code point at a time. processCodePoint
 * moves down from rootNode through each node's children while a sequence keeps matching and
 * returns 2. When a code point that does not continue the sequence arrives at a node with a value,
 * it stores that node in pendingEmoji and returns 3; otherwise it resets to the root and returns
 * 1. Variation selector 16 is skipped inside a match, selector 15 aborts it, and a one-code-point
 * match counts only through isVariationSelectorMatch.
 */
package app.core;

import android.util.SparseArray;


public final class EmojiProcessor {
    private static final int EMOJI_STATE_UNMATCHED = 1;
    private static final int EMOJI_STATE_MATCHING = 2;
    private static final int EMOJI_STATE_FOUND = 3;
    private static final int VARIATION_SELECTOR_15 = 0xFE0E;
    private static final int VARIATION_SELECTOR_16 = 0xFE0F;

    public EmojiTrieNode currentNode;
    public final EmojiTrieNode rootNode;
    public EmojiTrieNode pendingEmoji;
    public int sequenceLength;
    public int state = EMOJI_STATE_UNMATCHED;
    public int lastCodePoint;

    public EmojiProcessor(EmojiTrieNode rootNode) {
        this.rootNode = rootNode;
        this.currentNode = rootNode;
    }


    /**
     * Example: A, which has a child under the root, starts a match (returns 2, length 1); VS16
     * keeps the match without moving; then B, which has no child there, ends it, and because the
     * node has a value and lastCodePoint is VS16, the call returns 3. B itself is not matched from
     * the root in this call.
     */
    public final int processCodePoint(int codePoint) {
        SparseArray children = currentNode.children;
        EmojiTrieNode nextNode = children != null ? (EmojiTrieNode) children.get(codePoint) : null;

        int result = EMOJI_STATE_UNMATCHED;

        if (state == EMOJI_STATE_MATCHING) {
            if (nextNode != null) {
                currentNode = nextNode;
                sequenceLength++;
                result = EMOJI_STATE_MATCHING;
            } else if (codePoint == VARIATION_SELECTOR_16) {
                result = EMOJI_STATE_MATCHING;
            } else if (codePoint == VARIATION_SELECTOR_15) {
                reset();
            } else if (currentNode.value != null) {

                // A single code point with a value is reported only when it is flagged as default
                // emoji or was followed by VS16; the state resets either way.
                if (sequenceLength == 1) {
                    if (isVariationSelectorMatch()) {
                        pendingEmoji = currentNode;
                        result = EMOJI_STATE_FOUND;
                    }
                    reset();
                } else {
                    pendingEmoji = currentNode;
                    reset();
                    result = EMOJI_STATE_FOUND;
                }
            } else {
                reset();
            }

            // Set on every path, after the single-point check, so that check sees the code point
            // before the current one.
            lastCodePoint = codePoint;
            return result;
        }

        if (nextNode != null) {
            state = EMOJI_STATE_MATCHING;
            currentNode = nextNode;
            sequenceLength = 1;
            result = EMOJI_STATE_MATCHING;
        } else {
            reset();
        }

        lastCodePoint = codePoint;
        return result;
    }

    public final void reset() {
        state = EMOJI_STATE_UNMATCHED;
        currentNode = rootNode;
        sequenceLength = 0;
    }

    // A single code point counts as an emoji when its metadata flag is set or it was followed by VS16.
    public final boolean isVariationSelectorMatch() {
        // The metadata's emoji-style flag (field offset 6, absent means false); without it the
        // check falls through to VS16.
        boolean hasVS16Range = currentNode.value.isDefaultEmoji();

        return hasVS16Range || lastCodePoint == VARIATION_SELECTOR_16;
    }
}
