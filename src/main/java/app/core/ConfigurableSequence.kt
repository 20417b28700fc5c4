/*
 * Provides four kinds of sequence, chosen by which constructor set kind and read back in iterator:
 * 0 walks a file tree bottom-up, 1 hands itself to SequenceIterator with an initial-value and a
 * next-value function, 2 yields another sequence's items sorted, and 3 yields them mapped through
 * a transformer. source and option hold that kind's inputs untyped and are cast back when
 * iterating.
 */
package app.core

import java.io.File
import kotlin.io.FileWalkDirection

public class ConfigurableSequence : Sequence<Any?> {
    final val kind: Int

    final val source: Any

    final val option: Any

    public constructor(file: File) {
        kind = 0
        source = file
        option = FileWalkDirection.BOTTOM_UP
    }

    public constructor(source: Sequence<Any?>, transformer: (Any?) -> Any?) {
        kind = 3
        this.source = source
        option = transformer
    }

    public constructor(initialValue: () -> Any?, getNextValue: (Any?) -> Any?) {
        kind = 1
        source = initialValue
        option = getNextValue
    }

    public constructor(source: Sequence<Any?>, comparator: Comparator<Any?>) {
        kind = 2
        this.source = source
        option = comparator
    }

    override fun iterator(): Iterator<Any?> = when {
        kind == 0 -> (source as File).walk(option as FileWalkDirection).iterator()
        kind == 1 -> SequenceIterator(this)
        // Sorting needs every element, so each iterator call copies the whole source into a new
        // list first; an endless source never returns here.
        kind == 2 -> {
            val sequence: Sequence<Any?> = source as Sequence<Any?>
            val arrayList: ArrayList<Any?> = ArrayList()
            for (item: Any? in sequence) {
                arrayList.add(item)
            }
            arrayList.sortWith(option as Comparator<Any?>)
            arrayList.iterator()
        }
        else -> (source as Sequence<Any?>).map(option as (Any?) -> Any?).iterator()
    }
}
