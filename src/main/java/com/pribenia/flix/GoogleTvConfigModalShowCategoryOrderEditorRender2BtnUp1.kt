/*
 * Moves the item at index one place up, saves the order, refreshes activity state and redraws,
 * while the first item stays put. For example, with A, B, C and index 2, C is removed and inserted
 * at 1, giving A, C, B.
 */
package com.pribenia.flix

import android.widget.LinearLayout
import android.widget.ProgressBar
import app.core.CheckableItem
import app.core.DrawableUtils.saveCategoryOrder
import kotlin.jvm.functions.Function0
import java.util.ArrayList

internal class GoogleTvConfigModalShowCategoryOrderEditorRender2BtnUp1(
    private val index: Int,
    private val items: ArrayList<CheckableItem>,
    private val activity: Premium4UnifiedActivity,
    private val categoryKey: String,
    private val progressBar: ProgressBar,
    private val layout: LinearLayout
) : Function0<Unit> {
    override fun invoke() {
        if (index > 0) { items.add(index - 1, items.removeAt(index)); saveCategoryOrder(activity, categoryKey, items); restoreActivityState(activity); renderCategoryOrderList(progressBar, layout, activity, categoryKey, items) }
    }
}
