/*
 * Handles an incoming netplay chat message. The text "name: message" is added to the chat log and
 * also shown as a toast, and then the netplay panel is refreshed to match.
 */
package com.pribenia.flix

import app.core.NetplayPlayer
import app.core.StringUtils

class NetplayChatListener(private val activity: NativeGameActivity) : (Any?, Any?) -> Any? {
    override fun invoke(parameter1: Any?, parameter2: Any?) {
        val player = parameter1 as NetplayPlayer
        val message = parameter2 as String
        val text = StringUtils.concat(player.name, ": ", message)
        activity.addChatMessage(text)
        activity.showToast("${player.name}: $message")
        activity.refreshNetplayPanel()
    }
}
