/*
 * Yields the ranges of input between matcher hits, starting at startIndex, with a new iterator on
 * each call.
 */
package app.core

/**
 * Sequence of split substrings.
 */
class SplitSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val matcher: (CharSequence, Int) -> Pair<Int, Int>?
) : ItemIterable {
    override fun iterator(): Iterator<IntRange> = SplitIterator(this)
}
