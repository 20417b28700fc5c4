/*
 * Creates named threads for background executors, with kind choosing each pool's thread name,
 * priority and daemon flag. Priority 5 is the normal level and 1 the minimum; kinds 1, 2, 4, 9 and
 * the default branch get the minimum. Only kind 1 produces a daemon thread, so it is the only one
 * that cannot keep the JVM running on its own.
 */
package app.core;

import com.pribenia.flix.GameWebViewActivity;
import com.pribenia.flix.NativeGameActivity;
import com.pribenia.flix.NetplayRoomsActivity;
import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.RetroRomCatalogActivity;

import java.util.concurrent.ThreadFactory;

public final class NumberedThreadFactory implements ThreadFactory {
    /**
     * Values 0 to 11 select a fixed configuration; every other value, negatives included, falls to
     * the default branch.
     */
    public final int kind;

    public NumberedThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                int i = GameWebViewActivity.NO_FLAGS;
                Thread thread = new Thread(runnable, "retro-api-loader");
                // Normal priority and non-daemon, as with every kind except 1.
                thread.setPriority(5);
                return thread;
            case 1:
                Thread thread2 = new Thread(runnable, "home-startup-lite");
                // The only daemon thread: it does not keep the JVM alive once all non-daemon
                // threads have ended.
                thread2.setDaemon(true);
                // Minimum priority, shared with the other preload pools and the default branch.
                thread2.setPriority(1);
                return thread2;
            case 2:
                Thread thread3 = new Thread(runnable, "kids-poster-preload");
                thread3.setPriority(1);
                return thread3;
            case 3:
                Thread thread4 = new Thread(runnable, "movie-poster-db");
                thread4.setPriority(5);
                return thread4;
            case 4:
                Thread thread5 = new Thread(runnable, "movie-poster-preload");
                thread5.setPriority(1);
                return thread5;
            case 5:
                int i2 = NativeGameActivity.zeroValue;
                Thread thread6 = new Thread(runnable, "native-game-loader");
                thread6.setPriority(5);
                return thread6;
            case 6:
                Thread thread7 = new Thread(runnable, "netplay-client-reader");
                thread7.setPriority(5);
                return thread7;
            case 7:
                Thread thread8 = new Thread(runnable, "netplay-input-snapshot");
                thread8.setPriority(5);
                return thread8;
            case 8:
                int i3 = NetplayRoomsActivity.zero;
                Thread thread9 = new Thread(runnable, "netplay-rooms");
                thread9.setPriority(5);
                return thread9;
            case 9:
                int i4 = Premium4UnifiedActivity.initialCatalogIndex;
                Thread thread10 = new Thread(runnable, "premium4-catalog");
                thread10.setPriority(1);
                return thread10;
            case 10:
                int i5 = RetroRomCatalogActivity.initialIndex;
                Thread thread11 = new Thread(runnable, "retro-rom-catalog");
                thread11.setPriority(5);
                return thread11;
            case 11:
                Thread thread12 = new Thread(runnable, "series-poster-io");
                thread12.setPriority(5);
                return thread12;
            // Covers 12 and any other unlisted kind with a minimum-priority thread.
            default:
                Thread thread13 = new Thread(runnable, "series-poster-preload");
                thread13.setPriority(1);
                return thread13;
        }
    }
}
