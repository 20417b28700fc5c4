/*
 * Flips a shared boolean flag when the row is activated, passes the new value to the callback,
 * then redraws the row's label from that flag.
 */
package com.pribenia.flix

import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

internal class GoogleTvConfigModalAddToggle1(
    private val flag: Ref.BooleanRef,
    private val onToggle: Function1<Boolean, Unit>,
    private val rowRef: Ref.ObjectRef<TextView?>
) : Function0<Unit> {
    override fun invoke() { flag.element = !flag.element; onToggle(flag.element); updateGroupLabel(rowRef, flag) }
}
