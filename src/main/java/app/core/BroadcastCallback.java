package app.core;

/**
 * What a kind-0 NetworkChangeReceiver tells when its broadcast arrives.
 */
public interface BroadcastCallback {
    /**
     * Called every time the broadcast arrives, so it may run many times.
     */
    void onNetworkChange();
}
