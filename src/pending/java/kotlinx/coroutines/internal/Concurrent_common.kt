/*
 * Adds value get/set to AtomicReference, plus loop, which re-reads the value until action returns
 * non-locally or throws.
 */
package kotlinx.coroutines.internal

import java.util.concurrent.atomic.AtomicReference

internal var <T> AtomicReference<T>.value: T
    get() = get()
    set(value) { set(value) }

internal inline fun <T> AtomicReference<T>.loop(action: (AtomicReference<T>, T) -> Unit) {
    while (true) {
        action(this, value)
    }
}
