/*
 * Wraps a single count as an immutable value whose equality, hash and text form depend only on
 * that count.
 */
package app.core;

public final class CategoryPayload {
    public final int count;

    public CategoryPayload(int count) {
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryPayload)) {
            return false;
        }
        return this.count == ((CategoryPayload) obj).count;
    }

    @Override
    public final int hashCode() {
        // The count itself is the hash, so equal payloads always hash alike.
        return this.count;
    }

    @Override
    public final String toString() {
        return "CategoryPayload(count=" + this.count + ")";
    }
}
