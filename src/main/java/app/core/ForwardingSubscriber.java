/*
 * EmojiCompat metadata loader callback that passes a failure to the owner's callback and a loaded
 * MetadataRepo to the owner's deliver method.
 */
package app.core;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

/**
 * Subscriber interno que encaminha itens e erros para o SubscriptionOwner.
 */
public final class ForwardingSubscriber extends EmojiCompat.MetadataRepoLoaderCallback {

    public final SubscriptionOwner outer;

    public ForwardingSubscriber(SubscriptionOwner outer) {
        this.outer = outer;
    }

    @Override
    public final void onFailed(Throwable t) {
        this.outer.callback.onFailed(t);
    }

    @Override
    public final void onLoaded(MetadataRepo item) {
        this.outer.deliver(item);
    }
}
