/*
 * Back from the order editor closes it and reopens the category chooser one level up.
 */
package com.pribenia.flix

import android.app.Dialog
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowCategoryOrderEditorBtnBack1(
    private val dialog: Dialog,
    private val activity: Premium4UnifiedActivity
) : Function0<Unit> {
    override fun invoke() { dialog.dismiss(); showCategoryOrderChooser(activity) }
}
