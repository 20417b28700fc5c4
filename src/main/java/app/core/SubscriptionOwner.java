package app.core;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

/**
 * Owner of a ForwardingSubscriber (EmojiCompat's metadata-loading helper): deliver keeps the loaded
 * emoji metadata and reports the finished init to callback; a failed load goes to callback.
 */
public class SubscriptionOwner {
    public final EmojiCompat.InitCallback callback;
    /**
     * This is volatile because it is written on the loading thread and read elsewhere once
     * onInitialized has been reported.
     */
    public volatile MetadataRepo metadataRepo;

    public SubscriptionOwner(EmojiCompat.InitCallback callback) {
        this.callback = callback;
    }

    public void deliver(MetadataRepo item) {
        if (item == null) {
            this.callback.onFailed(new IllegalArgumentException("metadataRepo cannot be null"));
            return;
        }
        // The repo is stored before onInitialized, so the callback already sees the loaded
        // metadata.
        this.metadataRepo = item;
        this.callback.onInitialized();
    }
}
