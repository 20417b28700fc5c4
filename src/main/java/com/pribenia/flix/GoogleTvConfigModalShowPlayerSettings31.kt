/*
 * Rewrites the quality button's label after a new choice. It uses the same precedence as the
 * settings screen: FHD, then HD, then SD, with legacy quality_* keys counted too.
 */
package com.pribenia.flix

import android.content.SharedPreferences
import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class GoogleTvConfigModalShowPlayerSettings31(
    private val qualityBtnRef: Ref.ObjectRef<TextView?>,
    private val preferences: SharedPreferences
) : Function0<Unit> {
    override fun invoke() {
        (qualityBtnRef.element ?: throw UninitializedPropertyAccessException("lateinit property btnQuality has not been initialized")).let { btn ->
            val c = preferences
            // After the picker stores HD, every FHD flag has been cleared and q_hd is true, so the
            // label becomes Qualidade: HD.
            val q = when { c.getBoolean("q_fhd", false) || c.getBoolean("quality_fhd", false) -> "FHD"; c.getBoolean("q_hd", true) || c.getBoolean("quality_hd", true) -> "HD"; c.getBoolean("q_sd", false) || c.getBoolean("quality_sd", false) -> "SD"; else -> "HD" }
            btn.text = "Qualidade: $q"
        }
    }
}
