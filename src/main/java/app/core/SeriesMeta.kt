package app.core

/** The logo and category M3UIndexService keeps for each distinct series while indexing a list. */
class SeriesMeta(val logo: String, val category: String)
