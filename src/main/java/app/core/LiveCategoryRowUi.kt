package app.core

/** A row of the live category list: the category's name (favourites and "all" rows included). */
typealias LiveCategoryRowUi = String
