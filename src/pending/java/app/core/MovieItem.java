package app.core;

public final class MovieItem {
    public final String category;
    public final long continueDuration;
    public final long continuePosition;
    public final String logo;
    public final String movieId;
    public final int tmdbId;
    public final Float tmdbRating;
    public final String url;
    public final String nome;

    /**
     * Kotlin-style default mask: bits 16, 32, 64, 128 and 256 replace movieId, tmdbId, tmdbRating,
     * continuePosition and continueDuration with "", 0, null, 0 and 0.
     */
    public MovieItem(String nome, String logo, String url, String category, String movieId, int tmdbId, Float tmdbRating, long continuePosition, long continueDuration, int mask) {
        movieId = (mask & 16) != 0 ? "" : movieId;
        tmdbId = (mask & 32) != 0 ? 0 : tmdbId;
        tmdbRating = (mask & 64) != 0 ? (Float) null : tmdbRating;
        continuePosition = (mask & 128) != 0 ? 0L : continuePosition;
        continueDuration = (mask & 256) != 0 ? 0L : continueDuration;

        this.nome = nome;
        this.logo = logo;
        this.url = url;
        this.category = category;
        this.movieId = movieId;
        this.tmdbId = tmdbId;
        this.tmdbRating = tmdbRating;
        this.continuePosition = continuePosition;
        this.continueDuration = continueDuration;
    }

    /**
     * Compares every field, including the resume position and duration, so the same movie at a
     * different playback point is not equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MovieItem)) {
            return false;
        }
        MovieItem movieItem = (MovieItem) obj;
        if (!Checks.areEqual(this.nome, movieItem.nome)) {
            return false;
        }
        if (!Checks.areEqual(this.logo, movieItem.logo)) {
            return false;
        }
        if (!Checks.areEqual(this.url, movieItem.url)) {
            return false;
        }
        if (!Checks.areEqual(this.category, movieItem.category)) {
            return false;
        }
        if (!Checks.areEqual(this.movieId, movieItem.movieId)) {
            return false;
        }
        if (this.tmdbId != movieItem.tmdbId) {
            return false;
        }
        if (!Checks.areEqual(this.tmdbRating, movieItem.tmdbRating)) {
            return false;
        }
        if (this.continuePosition != movieItem.continuePosition) {
            return false;
        }
        return this.continueDuration == movieItem.continueDuration;
    }

    /**
     * Standard 31-multiplier hash over the same fields as equals. Longs are folded high-xor-low; a
     * null rating adds 0. nome must be non-null or this throws.
     */
    public int hashCode() {
        int result = (StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash(this.nome.hashCode() * 31, 31, this.logo), 31, this.url), 31, this.category), 31, this.movieId) + this.tmdbId) * 31;
        Float rating = this.tmdbRating;
        int withRating = (result + (rating == null ? 0 : rating.hashCode())) * 31;
        long position = this.continuePosition;
        long duration = this.continueDuration;
        return (withRating + (int) (position ^ (position >>> 32))) * 31 + (int) (duration ^ (duration >>> 32));
    }

    /**
     * Prints the rating as tmdb_rating, unlike the field name.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("MovieItem(nome=");
        sb.append(this.nome);
        sb.append(", logo=");
        sb.append(this.logo);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", category=");
        sb.append(this.category);
        sb.append(", movieId=");
        sb.append(this.movieId);
        sb.append(", tmdbId=");
        sb.append(this.tmdbId);
        sb.append(", tmdb_rating=");
        sb.append(this.tmdbRating);
        sb.append(", continuePosition=");
        sb.append(this.continuePosition);
        sb.append(", continueDuration=");
        return StringUtils.appendAndClose(sb, this.continueDuration, ")");
    }
}
