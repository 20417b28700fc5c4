package app.core

/** The player's name for a live channel row: the same type as [Channel]. */
typealias PlayerItem = Channel
