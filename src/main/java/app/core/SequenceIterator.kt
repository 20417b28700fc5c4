/*
 * Iterator with two modes, chosen by the constructor. Mode 0 generates values lazily: the first
 * comes from the source function, each later one from option applied to the previous value, and a
 * null result ends iteration. Mode 1 walks an underlying iterator, skipping elements before start
 * and stopping at end.
 */
package app.core

class SequenceIterator : Iterator<Any?> {

    val mode: Int
    val source: Any

    var position: Int = 0
    var current: Any? = null

    /** Constructor for the "configurable / generator" flavour. */
    constructor(e: ConfigurableSequence) {
        mode = 0
        source = e
        // -2 means nothing has been produced yet, so advance calls the source function.
        position = -2
    }

    /** Constructor for the "slice" flavour. */
    constructor(e: SliceSequence) {
        mode = 1
        source = e
        current = e.source.iterator()
    }

    /** Produces the next value, using `option` after the first element. */
    fun advance() {
        val c = position
        val e = source as ConfigurableSequence
        val next = if (c == -2) (e.source as () -> Any?).invoke() else (e.option as (Any?) -> Any?).invoke(current!!)
        current = next
        // In mode 0, position means: -2 before the first value, -1 when the next value must be
        // computed, 0 when finished, and 1 when a value is ready.
        position = if (next == null) 0 else 1
    }

    override fun hasNext(): Boolean = when (mode) {
        0 -> {
            if (position < 0) advance()
            position == 1
        }
        else -> {
            val e = source as SliceSequence
            val d = current as Iterator<Any>
            // Skipping happens lazily in both hasNext and next. With start 2 and end 4, the first
            // call discards two elements, then the elements at positions 2 and 3 are yielded.
            while (position < e.start && d.hasNext()) {
                d.next()
                position++
            }
            if (position >= e.end) false else d.hasNext()
        }
    }

    override fun next(): Any? = when (mode) {
        0 -> {
            if (position < 0) advance()
            if (position == 0) throw NoSuchElementException()
            val d = current as Any
            // Setting -1 makes the next call advance from this value.
            position = -1
            d
        }
        else -> {
            val e = source as SliceSequence
            val d = current as Iterator<Any>
            while (position < e.start && d.hasNext()) {
                d.next()
                position++
            }
            if (position >= e.end) throw NoSuchElementException()
            position++
            d.next()
        }
    }
}
