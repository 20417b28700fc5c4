/*
 * Gives the three entry types a shared title, id and cache key by reading the wrapped item of
 * whichever of ContentEntry, EpisodeEntry or GameEntry this is, and throws
 * NoWhenBranchMatchedException for any other subclass. Values are trimmed, and only ContentEntry
 * accepts a null title or source, turning it into an empty string.
 */
package app.core;

import kotlin.NoWhenBranchMatchedException;

public abstract class MediaItem2 {

    public final String title() {
        if (this instanceof ContentEntry) {
            String title = ((ContentEntry)this).item.title;
            String trimmed = title != null ? kotlin.text.StringsKt.trim(title).toString() : null;
            return trimmed != null ? trimmed : "";
        } else if (this instanceof EpisodeEntry) {
            return kotlin.text.StringsKt.trim(((EpisodeEntry)this).item.title).toString();
        } else {
            if (!(this instanceof GameEntry)) {
                throw new NoWhenBranchMatchedException();
            }
            return kotlin.text.StringsKt.trim(((GameEntry)this).item.title).toString();
        }
    }

    /**
     * Keys take the form prefix:scope:id. For example, a movie with source " vod " and id " 42 "
     * gives "MOVIE:vod:42", and a null source gives "MOVIE::42"; games use platformSlug as the
     * scope.
     */
    public final String cacheKey() {
        if (this instanceof ContentEntry) {
            String source = ((ContentEntry)this).item.source;
            String trimmed = source != null ? kotlin.text.StringsKt.trim(source).toString() : null;
            return "MOVIE:" + (trimmed != null ? trimmed : "") + ":" + id();
        } else if (this instanceof EpisodeEntry) {
            String source = ((EpisodeEntry)this).item.source;
            return "SERIES:" + kotlin.text.StringsKt.trim(source).toString() + ":" + id();
        } else {
            if (!(this instanceof GameEntry)) {
                throw new NoWhenBranchMatchedException();
            }
            return "GAME:" + kotlin.text.StringsKt.trim(((GameEntry)this).item.platformSlug).toString() + ":" + id();
        }
    }

    /**
     * The id is trimmed here too, so cacheKey never picks up surrounding spaces from the id.
     */
    public final String id() {
        if (this instanceof ContentEntry) {
            return kotlin.text.StringsKt.trim(((ContentEntry)this).item.id).toString();
        } else if (this instanceof EpisodeEntry) {
            return kotlin.text.StringsKt.trim(((EpisodeEntry)this).item.id).toString();
        } else {
            if (!(this instanceof GameEntry)) {
                throw new NoWhenBranchMatchedException();
            }
            return kotlin.text.StringsKt.trim(((GameEntry)this).item.id).toString();
        }
    }
}
