/*
 * Immutable value holding a platform's name, slug and count, with equality, hashing and text form
 * all built over those three fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class RemotePlatform {
    public final String name;
    public final String slug;
    public final int count;

    public RemotePlatform(String name, String slug, int count) {
        this.name = name;
        this.slug = slug;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemotePlatform)) {
            return false;
        }
        RemotePlatform remotePlatform = (RemotePlatform) obj;
        // Strings are compared with Intrinsics.areEqual, which accepts nulls on either side, and
        // count with plain int comparison.
        if (!Intrinsics.areEqual(this.name, remotePlatform.name) || !Intrinsics.areEqual(this.slug, remotePlatform.slug) || this.count != remotePlatform.count) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Requires a non-null name, since name.hashCode() is called directly, while slug goes to
        // Signal.combine as it is.
        return Signal.combine(this.name.hashCode() * 31, 31, this.slug) + this.count;
    }

    @Override
    public final String toString() {
        return "RemotePlatform(name=" + this.name + ", slug=" + this.slug + ", count=" + this.count + ")";
    }
}
