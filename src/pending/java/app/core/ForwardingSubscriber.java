package app.core;

/**
 * Subscriber interno que encaminha itens e erros para o SubscriptionOwner.
 */
public final class ForwardingSubscriber extends Subscriber {

    public final SubscriptionOwner outer;

    public ForwardingSubscriber(SubscriptionOwner outer) {
        this.outer = outer;
    }

    @Override
    public final void onError(Throwable t) {
        // Errors skip deliver and go straight to the owner's callback.
        this.outer.callback.onFailure(t);
    }

    @Override
    public final void onNext(Payload item) {
        this.outer.deliver(item);
    }
}
