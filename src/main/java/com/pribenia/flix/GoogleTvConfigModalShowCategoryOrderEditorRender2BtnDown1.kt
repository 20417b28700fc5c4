/*
 * Moves the item at index one place down, saves the order, refreshes activity state and redraws
 * the list, while the last item stays put. For example, with items A, B, C and index 0, removeAt
 * returns A and inserting it at 1 gives B, A, C.
 */
package com.pribenia.flix

import android.widget.LinearLayout
import android.widget.ProgressBar
import app.core.CheckableItem
import app.core.DrawableUtils.saveCategoryOrder
import kotlin.jvm.functions.Function0
import java.util.ArrayList

internal class GoogleTvConfigModalShowCategoryOrderEditorRender2BtnDown1(
    private val index: Int,
    private val items: ArrayList<CheckableItem>,
    private val activity: Premium4UnifiedActivity,
    private val categoryKey: String,
    private val progressBar: ProgressBar,
    private val layout: LinearLayout
) : Function0<Unit> {
    override fun invoke() {
        if (index < items.lastIndex) { items.add(index + 1, items.removeAt(index)); saveCategoryOrder(activity, categoryKey, items); restoreActivityState(activity); renderCategoryOrderList(progressBar, layout, activity, categoryKey, items) }
    }
}
