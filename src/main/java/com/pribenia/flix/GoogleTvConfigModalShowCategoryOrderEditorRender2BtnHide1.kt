/*
 * Flips the item's checked state, saves the whole list for the category, refreshes activity state
 * and redraws from the same mutable items.
 */
package com.pribenia.flix

import android.widget.LinearLayout
import android.widget.ProgressBar
import app.core.CheckableItem
import app.core.DrawableUtils.saveCategoryOrder
import kotlin.jvm.functions.Function0
import java.util.ArrayList

internal class GoogleTvConfigModalShowCategoryOrderEditorRender2BtnHide1(
    private val item: CheckableItem,
    private val activity: Premium4UnifiedActivity,
    private val categoryKey: String,
    private val items: ArrayList<CheckableItem>,
    private val progressBar: ProgressBar,
    private val layout: LinearLayout
) : Function0<Unit> {
    override fun invoke() {
        // The item is changed in place, so items already holds the new state when it is saved.
        item.checked = !item.checked; saveCategoryOrder(activity, categoryKey, items); restoreActivityState(activity); renderCategoryOrderList(progressBar, layout, activity, categoryKey, items)
    }
}
