package app.core

class IterableWrapper(
    val kind: Int,
    val source: Any?
) : Sequence<Any?> {
    constructor(block: suspend SequenceScope<Any?>.() -> Unit) : this(2, block)

    // kind picks how source is turned into an iterator
    override fun iterator(): Iterator<Any?> = when (kind) {
        // Iterates the collection directly; source must be a Collection or this cast throws.
        0 -> (source as Collection<*>).iterator()
        1 -> (source as Array<*>).iterator()
        2 -> {
            // The iterator drives the suspending block as its own continuation; each suspension
            // yields one element to it.
            @Suppress("UNCHECKED_CAST")
            kotlin.sequences.iterator(source as suspend SequenceScope<Any?>.() -> Unit)
        }
        else -> source as Iterator<Any?>
    }
}
