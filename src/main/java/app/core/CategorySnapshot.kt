package app.core

/**
 * Value holder tying a category and normalized query to a browse state and the items loaded for
 * them.
 */
data class CategorySnapshot(
    @JvmField val category: String,
    @JvmField val queryNorm: String,
    @JvmField val state: BrowseState,
    @JvmField val loadedItems: ArrayList<out Any?>
)
