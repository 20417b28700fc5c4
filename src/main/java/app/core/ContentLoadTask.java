/*
 * Callable that runs ContentLoader.load with its stored url, context, FontRequest and timeout.
 * Kind 0 lets any Throwable from the load reach the caller, while every other kind catches it,
 * errors included, and returns LoadResult(-3) instead.
 */
package app.core;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

public final class ContentLoadTask implements Callable<LoadResult> {
    public final int kind;
    public final String url;

    public final Context context;
    public final FontRequest config;
    public final int timeout;

    public ContentLoadTask(String url, Context context, FontRequest config, int timeout, int kind) {
        this.kind = kind;
        this.url = url;

        this.context = context;
        this.config = config;
        this.timeout = timeout;
    }

    @Override
    public final LoadResult call() {
        switch (kind) {
            case 0:
                return ContentLoader.load(this.url, this.context, this.config, this.timeout);
            default:
                try {
                    return ContentLoader.load(this.url, this.context, this.config, this.timeout);
                } catch (Throwable t) {
                    return new LoadResult(-3);
                }
        }
    }
}
