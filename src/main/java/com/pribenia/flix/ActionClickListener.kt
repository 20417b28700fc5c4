/*
 * Dispatches a view click by an integer action code. Code 0 opens a classification menu section.
 * Any other code closes the dialog held in a Ref, then opens control settings and the control
 * central for a native game.
 */
package com.pribenia.flix

import android.app.AlertDialog
import android.view.View
import kotlin.jvm.internal.Ref

class ActionClickListener(
    private val action: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> (target as ClassificacaoActivity).openSection(payload as ClassificacaoActivity.MenuSection, false)
            else -> {
                (target as Ref.ObjectRef<AlertDialog?>).element?.dismiss()
                val nativeGameActivity = payload as NativeGameActivity
                // The central maps the active profile, and the game reads its own system's keys.
                ControlsSettingsAction(nativeGameActivity).invoke()
                IptvHelpers.showControlCentral(nativeGameActivity, nativeGameActivity.stateKey()) { ControlsSettingsAction(nativeGameActivity).invoke() }
            }
        }
    }
}
