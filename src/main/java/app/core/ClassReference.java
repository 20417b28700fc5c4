/*
 * Wraps a Class as a JClassHolder and rejects null through the Kotlin parameter check. Two
 * references are equal when they wrap the same Class, and the hash code comes from that Class.
 * toString appends a note that Kotlin reflection is unavailable.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ClassReference implements JClassHolder {
    public final Class jClass;

    public ClassReference(Class cls) {
        Intrinsics.checkNotNullParameter(cls, "jClass");
        this.jClass = cls;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof ClassReference) && Intrinsics.areEqual(this.jClass, ((ClassReference) obj).jClass);
    }

    public final int hashCode() {
        return this.jClass.hashCode();
    }

    public final String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
