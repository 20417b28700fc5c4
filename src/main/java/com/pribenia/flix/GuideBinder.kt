/*
 * Casts the selected item to GuideData, dismisses the dialog first and then passes the item on.
 */
package com.pribenia.flix

import android.app.Dialog
import app.core.GuideData

class GuideBinder(
    private val dialog: Dialog,
    private val onSelected: (GuideData) -> Unit
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val selected = it as GuideData
        dialog.dismiss()
        onSelected(selected)
    }
}
