package app.core

import java.util.ArrayDeque

/** Estado de leitura de uma fonte: deslocamento atual, se acabou e itens em espera. */
public data class SeriesSourceCursor(
    val key: String,
    val loader: (Int, Int) -> List<SeriesItem>,
    var offset: Int = 0,
    var exhausted: Boolean = false,
    val buffer: ArrayDeque<SeriesItem> = ArrayDeque()
)
