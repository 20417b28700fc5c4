package app.core

/**
 * The elements of source from index start (inclusive) to end (exclusive); iterated by
 * SequenceIterator.
 */
class SliceSequence(val source: Sequence<Any?>, val start: Int, val end: Int) : Sequence<Any?> {
    /**
     * A new iterator per call; iterating again works only if source allows it.
     */
    override fun iterator(): Iterator<Any?> = SequenceIterator(this)
}
