/*
 * Deferred call into BackgroundThreadStateHandler: run passes the stored handler and arg to its
 * static method b when kind is 0 and to c for any other kind. All fields are fixed at
 * construction, so each instance repeats the same call.
 */
package app.core;

import androidx.media3.common.util.BackgroundThreadStateHandler;

public final class BackgroundStateRunnable implements Runnable {
    public final int kind;
    public final BackgroundThreadStateHandler handler;
    public final Object arg;

    public BackgroundStateRunnable(BackgroundThreadStateHandler handler, Object arg, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                BackgroundThreadStateHandler.b(this.handler, this.arg);
                return;
            default:
                BackgroundThreadStateHandler.c(this.handler, this.arg);
                return;
        }
    }
}
