package app.core;

import java.lang.ref.WeakReference;

public final class TaggedWeakReference extends WeakReference<CancelSignal> {
    public final Object tag;

    public TaggedWeakReference(CancelSignal referent, Object obj) {
        super(referent);

        // Rejects a null referent; the check follows super() because Java requires the super call
        // first.
        Checks.checkNotNull("referent", referent);

        this.tag = obj;
    }
}
