/*
 * Runnable that defers one of three static InitialSplashActivity calls, each given the stored
 * activity and item set: mode 0 calls handleItems, mode 1 calls refreshItems, and any other value
 * calls finishItems. All three fields are fixed in the constructor, so one instance always
 * performs the same call.
 */
package app.core;

import com.pribenia.flix.InitialSplashActivity;

import java.util.LinkedHashSet;

public final class SplashTask implements Runnable {
    public final InitialSplashActivity activity;
    public final LinkedHashSet items;
    public final int mode;

    public SplashTask(InitialSplashActivity initialSplashActivity, LinkedHashSet linkedHashSet, int i) {
        this.mode = i;
        this.activity = initialSplashActivity;
        this.items = linkedHashSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                InitialSplashActivity.handleItems(this.activity, this.items);
                return;
            case 1:
                InitialSplashActivity.refreshItems(this.activity, this.items);
                return;
            default:
                InitialSplashActivity.finishItems(this.activity, this.items);
                return;
        }
    }
}
