/*
 * A singleton callback that does nothing and returns Unit when invoked.
 */
package com.pribenia.flix

object RetroControlsNoop : () -> Any? {
    override fun invoke(): Any? {
        // no-op
        return Unit
    }
}
