/*
 * Close button of the update progress dialog, which dismisses it.
 */
package com.pribenia.flix

import android.app.Dialog
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowUpdateDialogBtnClose1(
    private val dialog: Dialog
) : Function0<Unit> {
    override fun invoke() { dialog.dismiss() }
}
