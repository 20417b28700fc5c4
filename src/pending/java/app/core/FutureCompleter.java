/*
 * Runnable holding an AbstractFuture and the ListenableFuture it draws from. run returns at once
 * unless d.b on the future yields this task. Otherwise it passes the future, this task and a value
 * obtained from the source to d_2.e, and calls d.l only on a true result.
 */
package app.core;

public final class FutureCompleter implements Runnable {
    public final com.google.common.util.concurrent.ListenableFuture source;
    public final com.google.common.util.concurrent.AbstractFuture future;

    public FutureCompleter(com.google.common.util.concurrent.AbstractFuture dVar, com.google.common.util.concurrent.ListenableFuture clockHolder) {
        this.future = dVar;
        this.source = clockHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        com.google.common.util.concurrent.AbstractFuture dVar = this.future;
        // Only complete the future while this task is still its pending value.
        if (com.google.common.util.concurrent.d.b(dVar) != this) {
            return;
        }
        Object o = com.google.common.util.concurrent.d.o(this.source);
        // Only a true result from this call leads to the final call with false.
        if (com.google.common.util.concurrent.d.d_2.e(dVar, this, o)) {
            com.google.common.util.concurrent.d.l(dVar, false);
        }
    }
}
