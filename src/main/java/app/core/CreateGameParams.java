/*
 * Immutable value bundling a title, slug, platform and cover string, with equality, hash and text
 * form over those four fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class CreateGameParams {
    public final String cover;
    public final String platform;
    public final String slug;
    public final String title;

    public CreateGameParams(String title, String slug, String platform, String cover) {
        this.title = title;
        this.slug = slug;
        this.platform = platform;
        this.cover = cover;
    }

    /**
     * Compares the four fields in order with null-aware equality, so two instances are equal only
     * when every field matches.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreateGameParams)) {
            return false;
        }
        CreateGameParams createGameParams = (CreateGameParams) obj;
        if (!Intrinsics.areEqual(this.title, createGameParams.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.slug, createGameParams.slug)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.platform, createGameParams.platform)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cover, createGameParams.cover)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Title and cover must be non-null here because their hashCode is called directly. Slug
        // and platform are handed to Signal.mixHash along with the running total.
        return this.cover.hashCode() + Signal.mixHash(Signal.mixHash(this.title.hashCode() * 31, 31, this.slug), 31, this.platform);
    }

    @Override
    public final String toString() {
        // The text begins with CreateGame( rather than the class name and lists title, slug and
        // platform. Signal.buildString receives the builder together with the cover and the
        // closing parenthesis.
        return Signal.buildString(new StringBuilder("CreateGame(title=").append(this.title).append(", slug=").append(this.slug)
                .append(", platform=").append(this.platform).append(", cover="), this.cover, ")");
    }
}
