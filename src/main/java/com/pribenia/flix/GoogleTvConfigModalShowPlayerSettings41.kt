/*
 * Rewrites the stream button's label from player_stream_type after a choice. ts and m3u8 show
 * their extensions, and any other value shows Automático.
 */
package com.pribenia.flix

import android.content.SharedPreferences
import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class GoogleTvConfigModalShowPlayerSettings41(
    private val streamBtnRef: Ref.ObjectRef<TextView?>,
    private val preferences: SharedPreferences
) : Function0<Unit> {
    override fun invoke() {
        (streamBtnRef.element ?: throw UninitializedPropertyAccessException("lateinit property btnStream has not been initialized")).let { btn ->
            val c = preferences
            val s = when (c.getString("player_stream_type", "auto")) { "ts" -> ".ts"; "m3u8" -> ".m3u8"; else -> "Autom\u00E1tico" }
            btn.text = "Stream: $s"
        }
    }
}
