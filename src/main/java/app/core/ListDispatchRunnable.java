/*
 * Runnable that calls one of two NetplayClient static callbacks with the stored owner, position
 * and list. Action 0 calls onWelcome; every other value calls onPlayersUpdated.
 */
package app.core;

import java.util.List;

import com.pribenia.flix.NetplayClient;

public final class ListDispatchRunnable implements Runnable {
    public final int action;
    public final NetplayClient owner;
    public final int position;
    public final List items;

    public ListDispatchRunnable(NetplayClient client, int i, List list, int i2) {
        this.action = i2;
        this.owner = client;
        this.position = i;
        this.items = list;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                NetplayClient.onWelcome(this.owner, this.position, this.items);
                return;
            // Any action other than 0 lands here.
            default:
                NetplayClient.onPlayersUpdated(this.owner, this.position, this.items);
                return;
        }
    }
}
