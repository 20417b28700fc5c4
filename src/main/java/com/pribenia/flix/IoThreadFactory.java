/*
 * Builds threads for the IO executors, naming each by the kind given at construction and setting
 * every thread to priority 5, which is Thread.NORM_PRIORITY.
 */
package com.pribenia.flix;

import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory for the IO executors; kind selects the thread name.
 */
public final class IoThreadFactory implements ThreadFactory {

    // 0=GoogleTvSearchActivity ("google-tv-search")
    // 1=KidsContentActivity ("kids-io")
    // 2=MoviesActivity ("movies-io")
    // 3=PosterDiskCache ("poster-cache-io")
    // 4=SeriesActivity ("series-io")
    // 5=StreamingBrowseActivity ("streaming-browse-io")
    public final int kind;

    public IoThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread;
        // Kinds 0 to 4 pick their own name. Any other value, including negatives, falls through to
        // the default name, so an unexpected kind still yields a working thread.
        switch (kind) {
            case 0: {
                thread = new Thread(runnable, "google-tv-search");
                // Threads from one factory share a name, and a new Thread inherits daemon status
                // from the thread that creates it.
                thread.setPriority(5);
                return thread;
            }
            case 1: {
                thread = new Thread(runnable, "kids-io");
                thread.setPriority(5);
                return thread;
            }
            case 2: {
                thread = new Thread(runnable, "movies-io");
                thread.setPriority(5);
                return thread;
            }
            case 3: {
                thread = new Thread(runnable, "poster-cache-io");
                thread.setPriority(5);
                return thread;
            }
            case 4: {
                thread = new Thread(runnable, "series-io");
                thread.setPriority(5);
                return thread;
            }
            default: {
                thread = new Thread(runnable, "streaming-browse-io");
                thread.setPriority(5);
                return thread;
            }
        }
    }
}
