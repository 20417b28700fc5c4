package app.core

import java.util.ArrayDeque

/** Estado de leitura de uma fonte: deslocamento atual, se acabou e itens em espera. */
public data class SeriesSourceCursor(
    val key: String,
    val loader: suspend (String, Int) -> Pair<List<Channel>, Boolean>,
    var offset: Int = 0,
    var exhausted: Boolean = false,
    val buffer: ArrayDeque<Channel> = ArrayDeque()
)
