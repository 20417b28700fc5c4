package app.core;

import android.os.ResultReceiver;

/**
 * Carries a platform ResultReceiver read back by ParcelCreator.
 */
public final class ResultReceiverHolder {
    /**
     * Null until assigned; ParcelCreator reads whatever was set last.
     */
    public ResultReceiver receiver;
}
