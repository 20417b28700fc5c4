/*
 * Callable that reselects the activity's current category, reloading its series grid.
 */
package com.pribenia.flix

// Recarrega a categoria selecionada.
internal class ConfigSelectAction8(
    private val act: SeriesActivity
) : () -> Unit {
    override fun invoke() {
                act.selectCategory(act.selectedCategoryIndex)
    }
}
