/*
 * Weak reference to an OkHttp RealCall that also carries an arbitrary tag; a null call is rejected
 * with an exception.
 */
package app.core;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;

public final class TaggedWeakReference extends WeakReference<okhttp3.internal.connection.RealCall> {
    public final Object tag;

    public TaggedWeakReference(okhttp3.internal.connection.RealCall referent, Object obj) {
        super(referent);

        Intrinsics.checkNotNull(referent, "referent");

        this.tag = obj;
    }
}
