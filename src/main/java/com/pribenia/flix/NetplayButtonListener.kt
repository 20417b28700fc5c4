/*
 * Forwards a netplay button event to the activity, unboxing the player and button numbers to Int
 * and the pressed flag to Boolean.
 */
package com.pribenia.flix


class NetplayButtonListener(private val activity: NativeGameActivity) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(player: Any?, button: Any?, pressed: Any?) {
        val value1 = (player as Number).toInt()
        val value2 = (button as Number).toInt()
        val value3 = pressed as Boolean
        activity.setButton(value1, value2, value3)
    }
}
