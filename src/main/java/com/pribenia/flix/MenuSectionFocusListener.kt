/*
 * Restyles a menu entry on each focus change, passing both whether its section is the activity's
 * current one and whether the entry now holds focus.
 */
package com.pribenia.flix

import android.view.View
import android.widget.TextView

class MenuSectionFocusListener(
    private val activity: ClassificacaoActivity,
    private val section: ClassificacaoActivity.MenuSection
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val tv = view as TextView
        ClassificacaoActivity.styleMenuItem(tv, section == activity.currentSection, hasFocus)
    }
}
