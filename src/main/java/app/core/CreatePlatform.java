/*
 * Immutable name and slug pair with value semantics: two instances are equal when both fields
 * match, so it can be compared or used as a map key by content.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class CreatePlatform {
    public final String name;
    public final String slug;

    public CreatePlatform(String name, String slug) {
        this.name = name;
        this.slug = slug;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreatePlatform)) {
            return false;
        }
        CreatePlatform createPlatform = (CreatePlatform) obj;
        if (Intrinsics.areEqual(this.name, createPlatform.name)) {
            return Intrinsics.areEqual(this.slug, createPlatform.slug);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Name weighted by 31 plus slug, matching the two fields equals compares, so equal
        // platforms hash alike.
        return this.slug.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CreatePlatform(name=" + this.name + ", slug=" + this.slug + ")";
    }
}
