package app.core

/**
 * A playable channel for a match: the catalog channel when one was found, else the names and
 * URL the feed gave (the fallbacks).
 */
class ClassificacaoData(
    @JvmField val fallbackName: String,
    @JvmField val category: String,
    @JvmField val fallbackUrl: String,
    @JvmField val fallbackLogo: String,
    @JvmField val channel: Channel?
) {
    /**
     * A blank catalog name counts as missing, and the feed's name shows instead. url and logo
     * follow the same rule.
     */
    val name: String get() = channel?.name?.takeIf { it.isNotBlank() } ?: fallbackName
    val url: String get() = channel?.url?.takeIf { it.isNotBlank() } ?: fallbackUrl
    val logo: String get() = channel?.logo?.takeIf { it.isNotBlank() } ?: fallbackLogo
}
