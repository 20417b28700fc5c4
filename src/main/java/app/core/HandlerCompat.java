/*
 * Static helper that builds an asynchronous Handler on the given Looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerCompat {

    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
