package com.pribenia.flix

// Seleciona a categoria e leva o foco para a grade.
internal class ConfigTapAction3(
    private val activity: SeriesActivity,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
            // Focus moves to the grid after selecting; the grid only jumps to the first item when
            // it already has items.
            activity.selectCategory(index)
            activity.gridSeries.requestFocus()
            if (activity.seriesList.isNotEmpty()) activity.gridSeries.setSelection(0)

    }
}
