package app.core

/**
 * Iterator of a FilteredSequence: yields the source items whose predicate result equals
 * sendWhen, looking one item ahead.
 */
class FilteredSequenceIterator<T>(val sequence: FilteredSequence<T>) : Iterator<T> {
    /**
     * Taken once, so each iterator walks the source a single time.
     */
    private val iterator = sequence.source.iterator()

    // -1 for unknown, 0 for done, 1 for an item ready
    private var nextState = -1
    private var nextItem: T? = null

    private fun calcNext() {
        while (iterator.hasNext()) {
            val item = iterator.next()
            // When sendWhen is false, this yields the items the predicate rejects.
            if (sequence.predicate(item) == sequence.sendWhen) {
                nextItem = item
                nextState = 1
                return
            }
        }
        nextState = 0
    }

    override fun next(): T {
        // calcNext runs only from the unknown state, so calling hasNext and then next consumes
        // each source item once.
        if (nextState == -1) calcNext()
        if (nextState == 0) throw NoSuchElementException()
        val result = nextItem
        // Cleared so the iterator keeps no reference to an item it has already returned.
        nextItem = null
        nextState = -1
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    override fun hasNext(): Boolean {
        if (nextState == -1) calcNext()
        return nextState == 1
    }
}
