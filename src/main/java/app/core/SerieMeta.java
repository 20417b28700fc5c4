/*
 * Immutable value pairing a series logo with its category, with equality, hashing and text form
 * over both fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logo e categoria de uma série.
 */
public final class SerieMeta {
    public final String logo, category;
    public SerieMeta(String logo, String category) {
        this.logo = logo;
        this.category = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SerieMeta)) return false;

        SerieMeta serieMeta = (SerieMeta) o;

        // Intrinsics.areEqual compares without throwing on null, so two instances whose fields are
        // both null are equal.
        if (!Intrinsics.areEqual(logo, serieMeta.logo)) return false;
        return Intrinsics.areEqual(category, serieMeta.category);
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null here: hashCode is called on each directly, so a null field
        // throws NullPointerException.
        int result = logo.hashCode();
        result = 31 * result + category.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SerieMeta(logo=" + logo + ", cat=" + category + ")";
    }
}
