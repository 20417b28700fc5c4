/*
 * Closes the chooser dialog and opens the order editor for the chosen category key and display
 * name.
 */
package com.pribenia.flix

import android.app.Dialog
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowCategoryOrderChooser31(
    private val dialog: Dialog,
    private val activity: Premium4UnifiedActivity,
    private val categoryKey: String,
    private val categoryName: String
) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
        showCategoryOrderEditor(activity, categoryKey, categoryName)
    }
}
