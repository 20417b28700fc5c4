package app.core;

/** Posted by MacConfigFetchTask on a failure: passes its code (0..2 check_mac, 3..5 get_config) to the callback. */
public final class StatusNotifier implements Runnable {
    public final int code;
    public final ListFilterCallback callback;

    public StatusNotifier(int code, ListFilterCallback callback) {
        this.code = code;
        this.callback = callback;
    }

    /**
     * The code is passed on unchanged; the callback decides what each code means.
     */
    @Override
    public final void run() {
        callback.invoke(code);
    }
}
