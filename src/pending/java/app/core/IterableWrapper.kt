package app.core

class IterableWrapper(
    val kind: Int,
    val source: Any?
) : ItemSequence<Any?> {
    constructor(block: SuspendBlock) : this(2, block)

    // kind picks how source is turned into an iterator
    override fun iterator(): Iterator<Any?> = when (kind) {
        // Iterates the collection directly; source must be a Collection or this cast throws.
        0 -> (source as Collection<*>).iterator()
        1 -> WrappedIterator(this)
        2 -> {
            // The iterator drives the suspending block as its own continuation
            val iterator = CoroutineIterator()
            // The iterator serves as both receiver and completion, so each suspension yields one
            // element to it.
            iterator.continuation = Coroutines.createCoroutine(
                source as SuspendBlock,
                iterator, iterator
            )
            iterator
        }
        else -> source as Iterator<Any?>
    }
}
