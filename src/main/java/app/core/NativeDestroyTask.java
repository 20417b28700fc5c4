/*
 * Destroys a native core instance by its handle when run, swallowing any Throwable so that a
 * failed teardown never reaches the thread running it.
 */
package app.core;

import com.pribenia.flix.NativeRetroCore;
import com.pribenia.flix.NativeRetroGlSurfaceView;

public final class NativeDestroyTask implements Runnable {
    public final long handle;

    public NativeDestroyTask(long j) {
        this.handle = j;
    }

    @Override
    public final void run() {
        long j = this.handle;
        int i = NativeRetroGlSurfaceView.NO_HANDLE;
        try {
            NativeRetroCore.INSTANCE.nativeDestroy(j);
        } catch (Throwable unused) {
        }
    }
}
