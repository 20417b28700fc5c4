package app.core

/**
 * Classe: JsonSource
 * Descrição: Fonte de JSON com rótulo, tipo, chave e conteúdo.
 *
 * @param label    O rótulo da fonte.
 * @param source   Tipo da fonte.
 * @param detail   A chave da fonte.
 * @param jsonText O conteúdo JSON.
 */
data class JsonSource(
    @JvmField val label: String,
    @JvmField val source: String,
    @JvmField val detail: String,
    @JvmField val jsonText: String
) {
    // The type and key under their other names.
    @JvmField val type: String = source
    @JvmField val key: String = detail

    /**
     * Prints source and detail under the names type and key, and includes the whole jsonText
     * however long it is.
     */
    override fun toString(): String =
        "JsonSource(label=" + label + ", type=" + source + ", key=" + detail + ", jsonText=" + jsonText + ")"
}
