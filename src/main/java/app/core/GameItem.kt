package app.core

/**
 * A retro catalog game as the ROM catalog lists it. The 7-argument form is the order the cached
 * catalog rows use; the 4-argument form is the favorites row (nome, logo, url = slug, category = platform).
 */
data class GameItem(
    @JvmField val title: String,
    @JvmField val slug: String,
    @JvmField val platform: String,
    @JvmField val coverImage: String,
    @JvmField val description: String,
    @JvmField val releaseYear: String,
    @JvmField val rating: String,
    @JvmField val genre: String = "",
    @JvmField val platformSlug: String = "",
    @JvmField val fileName: String = "",
) {
    /**
     * Favorites rows carry no description, year or rating, so those fields and the trailing
     * defaults become empty strings.
     */
    constructor(nome: String, logo: String, url: String, category: String) :
        this(title = nome, slug = url, platform = category, coverImage = logo, description = "", releaseYear = "", rating = "")
}
