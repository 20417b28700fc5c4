package app.core;

import androidx.media3.exoplayer.upstream.Loader;

public abstract class LoaderEvents {

    /**
     * The body is empty, so calls have no effect and every argument is ignored.
     */
    public static void notifyLoad(Loader.Callback callback, Loader.Loadable loadable, long loadDurationMs, long timestampMs, int durationMs) {
    }
}
