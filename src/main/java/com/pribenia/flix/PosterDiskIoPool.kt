/*
 * Creates a new fixed pool of two threads on each call, using IoThreadFactory(3) to make the
 * threads.
 */
package com.pribenia.flix

import java.util.concurrent.Executors

object PosterDiskIoPool : () -> Any? {

    override fun invoke(): Any? {
        return Executors.newFixedThreadPool(2, IoThreadFactory(3))
    }
}
