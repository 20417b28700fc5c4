/*
 * Sequence that hands the source, flag and predicate to FilteredSequenceIterator by passing it
 * this instance.
 */
package app.core

class FilteredSequence<T>(val source: Sequence<T>, val sendWhen: Boolean, val predicate: (T) -> Boolean) : Sequence<T> {
    override fun iterator(): Iterator<T> = FilteredSequenceIterator(this)
}
