/*
 * Opens the category order chooser for this activity when invoked.
 */
package com.pribenia.flix

import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowActions4(
    private val activity: Premium4UnifiedActivity
) : Function0<Unit> {
    override fun invoke() { showCategoryOrderChooser(activity) }
}
