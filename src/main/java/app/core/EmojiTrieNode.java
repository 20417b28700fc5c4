/*
 * Builds a trie of emoji code points, where each node maps a code point to a child node and the
 * node for an emoji's last code point holds its rasterizer.
 */
package app.core;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

import android.util.SparseArray;

public final class EmojiTrieNode {
    public final SparseArray children;
    public TypefaceEmojiRasterizer value;

    public EmojiTrieNode(int i) {
        this.children = new SparseArray(i);
    }

    /**
     * Recurses from index i up to end index i2 inclusive and creates missing children on the way;
     * put(m, 0, 1) adds a child for code point 0, then a child under it for code point 1, and
     * stores m there.
     */
    public final void put(TypefaceEmojiRasterizer emojiMetadata, int i, int i2) {
        int key = emojiMetadata.getCodepointAt(i);
        SparseArray sparseArray = this.children;
        EmojiTrieNode emojiTrieNode = sparseArray == null ? null : (EmojiTrieNode) sparseArray.get(key);
        if (emojiTrieNode == null) {
            emojiTrieNode = new EmojiTrieNode(1);
            sparseArray.put(emojiMetadata.getCodepointAt(i), emojiTrieNode);
        }
        if (i2 > i) {
            emojiTrieNode.put(emojiMetadata, i + 1, i2);
        } else {
            emojiTrieNode.value = emojiMetadata;
        }
    }
}
