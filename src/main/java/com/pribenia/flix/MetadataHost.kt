package com.pribenia.flix

/**
 * The metadata (TMDB) API host of the catalog hub is a setting: the system property
 * `flix.metadata_url` replaces the named host `https://api.themoviedb.org/3`, which stays the
 * default. The URLs keep their paths and query (the placeholder API key stays as written).
 */
object MetadataHost {
    const val PROPERTY = "flix.metadata_url"
    const val DEFAULT = "https://api.themoviedb.org/3"

    @JvmStatic
    fun base(): String = System.getProperty(PROPERTY).orEmpty().trim().trimEnd('/').ifEmpty { DEFAULT }

    /** A URL on the default host, moved to the configured one. */
    @JvmStatic
    fun apiUrl(url: String): String =
        if (url.startsWith(DEFAULT)) base() + url.substring(DEFAULT.length) else url
}
