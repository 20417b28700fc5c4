/*
 * Byte-level helpers over okio buffers. They provide a lowercase hex alphabet table, a line reader
 * that consumes one line terminator, and a matcher that walks an okio Options trie across the
 * buffer's segment ring. The matcher only reads bytes and never consumes any.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class BufferUtils {
    /**
     * Index n, from 0 to 15, holds the ASCII byte for hex digit n in lowercase.
     */
    public static final byte[] HEX_DIGITS;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        HEX_DIGITS = bytes;
    }

    // Reads up to the newline at the given index, dropping a preceding '\r' if present.
    public static final String readUtf8Line(okio.Buffer buffer, long newline) throws java.io.EOFException {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        // newline must be the index of a '\n' already in the buffer. For "ab\r\n" with newline 3,
        // byte 2 is '\r', so "ab" is read and both terminator bytes skipped. For "ab\n" with
        // newline 2, "ab" is read and one byte skipped. Newline 0 skips the '\r' check, reads an
        // empty string and drops the '\n'.
        if (newline > 0) {
            long lastIndex = newline - 1;
            if (buffer.getByte(lastIndex) == 13) {
                String readString = buffer.readString(lastIndex, Charsets.UTF_8);
                buffer.skip(2L);
                return readString;
            }
        }
        String readString2 = buffer.readString(newline, Charsets.UTF_8);
        buffer.skip(1L);
        return readString2;
    }

    // Walks the options trie over the buffer's segments and returns the matched option index.
    public static final int select(okio.Buffer buffer, okio.Options options, boolean selectTruncated) {
        // Returns the matched option index. When bytes diverge, it returns the longest option
        // already seen complete, or -1 if none. If input runs out mid-match, it returns -2 when
        // selectTruncated is set and that prefix index otherwise; an empty buffer gives -2 or -1
        // the same way.
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        okio.Segment head = buffer.head;
        int truncated = -2;
        if (head == null) {
            return !selectTruncated ? -1 : truncated;
        }
        int pos = head.pos;
        int limit = head.limit;
        byte[] data = head.data;
        okio.Segment segment = head;
        int trieIndex = 0;
        int prefixIndex = -1;
        navigate:
        while (true) {
            // Each trie node begins with two ints: a scan/select header and the option ending at
            // this node (-1 for none). trieIndex then moves past both.
            int prefixSlot = trieIndex + 1;
            int[] trie = options.getTrie$okio();
            int scanOrSelect = trie[trieIndex];
            trieIndex += 2;
            int possiblePrefixIndex = trie[prefixSlot];
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // segment becomes null once the walk wraps back to head, meaning every byte was read.
            // It is checked only after the node's prefix index is recorded, so an option ending
            // exactly at the buffer's end is still noted.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan node: the following bytes must match in order.
                int trieLimit = scanOrSelect * -1 + trieIndex;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    int nextTrieIndex = trieIndex + 1;
                    if (value != trie[trieIndex]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTrieIndex == trieLimit;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        limit = segment.limit;
                        data = segment.data;
                        // Wrapping to head before the literal is finished means input ended too
                        // early, so the walk stops as truncated. If the scan just completed, the
                        // next step can still decide the match.
                        if (segment == head) {
                            if (!scanComplete) {
                                break navigate;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTrieIndex];
                        break;
                    }
                    pos = nextPos;
                    trieIndex = nextTrieIndex;
                }
            } else {
                // Select node: pick the branch matching the next byte.
                nextPos = pos + 1;
                int value = data[pos] & 0xff;
                // A header of n lists n candidate bytes followed by n next-step ints at the same
                // offsets, so a match at trie[k] takes its step from trie[k + n]. Running past all
                // candidates returns the best prefix.
                int selectLimit = trieIndex + scanOrSelect;
                while (true) {
                    if (trieIndex == selectLimit) {
                        return prefixIndex;
                    }
                    if (value == trie[trieIndex]) {
                        nextStep = trie[trieIndex + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            limit = segment.limit;
                            data = segment.data;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    trieIndex++;
                }
            }
            // A non-negative step is the final option index; a negative step is the negated trie
            // position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            trieIndex = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
