/*
 * Resets one category by removing its order_ and hidden_ keys, then reapplies activity state. It
 * then closes and reopens the editor so the list is built again after the reset.
 */
package com.pribenia.flix

import android.app.Dialog
import android.content.Context
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowCategoryOrderEditorBtnReset1(
    private val dialog: Dialog,
    private val activity: Premium4UnifiedActivity,
    private val categoryKey: String,
    private val categoryName: String
) : Function0<Unit> {
    override fun invoke() {
        val b = activity
        b.getSharedPreferences("category_order_prefs", Context.MODE_PRIVATE)
            .edit().remove("order_$categoryKey").remove("hidden_$categoryKey").apply()
        restoreActivityState(b)
        dialog.dismiss()
        showCategoryOrderEditor(b, categoryKey, categoryName)
    }
}
