/*
 * Lazily yields the index ranges of the pieces between separator matches in a SplitSequence.
 * hasNext and next share state: computeNext fills current and sets state to 1, or to 0 at the end.
 * next hands out current and resets state to -1, so the following call computes the next piece.
 * For example, "a,b" with a comma matcher yields 0..0 and then 2..2.
 */
package app.core

/**
 * Internal iterator implementation that traverses the CharSequence parts.
 */
class SplitIterator(
    val input: SplitSequence
) : MutableIterator<IntRange> {
    var state: Int = -1 // -1=unknown, 0=done, 1=next ready
    var nextSearchIndex: Int = MathUtils.clamp(input.startIndex, 0, input.input.length)
    var current: IntRange? = null
    var start: Int = nextSearchIndex
    var matchCount: Int = 0

    fun computeNext() {
        val currentIndex = nextSearchIndex
        if (currentIndex < 0) {
            state = 0
            current = null
            return
        }

        val limit = input.limit
        val chars = input.input
        // With limit 2, the first piece raises matchCount to 1 and splits normally. The second
        // raises it to 2 and returns everything from start to the end. A limit of zero or less
        // means no cap.
        if ((limit > 0 && ++matchCount >= limit) || currentIndex > chars.length) {
            // Last segment
            current = IntRange(start, chars.lastIndex)
            nextSearchIndex = -1
        } else {
            val match = input.matcher.invoke(chars, currentIndex)
            if (match == null) {
                current = IntRange(start, chars.lastIndex)
                nextSearchIndex = -1
            } else {
                val index = match.first
                val length = match.second
                current = MathUtils.rangeUntil(start, index)
                start = index + length
                // After an empty match, the search moves one character further, or the same
                // position would match forever. start still points at the match itself.
                nextSearchIndex = start + (if (length == 0) 1 else 0)
            }
        }
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1) {
            computeNext()
        }
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1) {
            computeNext()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = current as IntRange
        current = null
        state = -1
        return result
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
