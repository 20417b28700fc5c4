/*
 * Routes remote-control key events to one screen's handler, chosen by type, with context holding
 * the object that handler works on. Returning true consumes the key. Returning false leaves it to
 * the view's default handling, such as moving focus. Types 0 to 4 react only to confirm keys. The
 * live player (5), recording player (6) and recordings list (any other type) map several keys
 * each, and all of them act only on ACTION_DOWN.
 */
package app.core

import android.app.AlertDialog
import android.app.Dialog
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import com.pribenia.flix.DialogActionListener
import com.pribenia.flix.LoginActivity
import com.pribenia.flix.PlayerActivityTv
import com.pribenia.flix.RecordingPlayerActivity
import com.pribenia.flix.RecordingsActivity
import com.pribenia.flix.SharedPlayerManager

/**
 * Defines a consolidated OnKeyListener implementation for TV navigation controls.
 * [type] selects the screen; [context] is the view, dialog, action or activity it acts on.
 */
class KeyActionListener(
    val type: Int,
    val context: Any?
) : View.OnKeyListener {
    /**
     * Wraps a lambda as type 3. Types 3 and 4 behave the same way: both cast context to Function0
     * and invoke it on a confirm key-down.
     */
    constructor(action: () -> Unit) : this(3, action)
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return when (type) {
            0 -> {
                // Only key-down toggles, so one press flips the box once. The matching key-up
                // returns false.
                if (event.action == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    val checkBox = context as CheckBox
                    checkBox.isChecked = !checkBox.isChecked
                    true
                } else false
            }
            1 -> {
                if (event.action == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    val dialog = context as Dialog
                    dialog.dismiss()
                    true
                } else false
            }
            2 -> {
                // Unlike the other confirm handlers, this one fires on key-up and also accepts
                // NUMPAD_ENTER. A key-down of the same keys returns false.
                if (event.action == KeyEvent.ACTION_UP) {
                    val isControlKey = keyCode == KeyEvent.KEYCODE_ENTER || 
                                       keyCode == KeyEvent.KEYCODE_DPAD_CENTER || 
                                       keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                    if (isControlKey) {
                        val activity = context as LoginActivity
                        activity.showSupportDialog()
                        return true
                    }
                }
                false
            }
            3 -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val isControlKey = keyCode == KeyEvent.KEYCODE_ENTER || 
                                       keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    if (isControlKey) {
                        val method = context as kotlin.jvm.functions.Function0<*>
                        method.invoke()
                        return true
                    }
                }
                false
            }
            4 -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val isControlKey = keyCode == KeyEvent.KEYCODE_ENTER || 
                                       keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    if (isControlKey) {
                        val method = context as kotlin.jvm.functions.Function0<*>
                        method.invoke()
                        return true
                    }
                }
                false
            }
            5 -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val activity = context as PlayerActivityTv
                    // While the overlay is visible, only BACK is consumed, and it goes to
                    // handleTap. Every other key returns false so the overlay's own focused
                    // controls receive it.
                    if (activity.isOverlayVisible()) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            activity.handleTap()
                            return true
                        }
                        return false
                    }
                    // With the overlay hidden, any key-down shows it first, even a key that then
                    // falls to else and returns false.
                    activity.showOverlay()
                    return when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP,
                        KeyEvent.KEYCODE_PLUS,
                        KeyEvent.KEYCODE_NUMPAD_ADD,
                        KeyEvent.KEYCODE_CHANNEL_UP -> {
                            activity.showStatsPanel("switch")
                            val playlist = SharedPlayerManager.playlist
                            if (playlist.isNotEmpty()) {
                                var index = SharedPlayerManager.currentIndex
                                // Up moves to the previous playlist entry without wrapping. For
                                // example, currentIndex 3 selects index 2 with direction -1, while
                                // index 0 changes nothing. The key is still consumed, and the
                                // stats panel is shown either way.
                                if (index > 0) {
                                    index--
                                    SharedPlayerManager.direction = -1
                                    SharedPlayerManager.selectChannel(activity, index)
                                    // channelIndex is read back from SharedPlayerManager rather
                                    // than taken from the local index, so the activity follows
                                    // whatever selectChannel settled on.
                                    activity.channelIndex = SharedPlayerManager.currentIndex
                                    activity.updateChannelInfo()
                                    activity.updateOverlayEpg()
                                    activity.reportStreamStats()
                                }
                            }
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN,
                        KeyEvent.KEYCODE_MINUS,
                        KeyEvent.KEYCODE_NUMPAD_SUBTRACT,
                        KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                            activity.showStatsPanel("switch")
                            val playlist = SharedPlayerManager.playlist
                            if (playlist.isNotEmpty()) {
                                var index = SharedPlayerManager.currentIndex
                                // Down stops at the last entry. With a playlist of size 5, index 2
                                // becomes 3, while index 4 (or a negative index) leaves the
                                // channel unchanged.
                                if (index >= 0 && index < playlist.size - 1) {
                                    index++
                                    SharedPlayerManager.direction = 1
                                    SharedPlayerManager.selectChannel(activity, index)
                                    activity.channelIndex = SharedPlayerManager.currentIndex
                                    activity.updateChannelInfo()
                                    activity.updateOverlayEpg()
                                    activity.reportStreamStats()
                                }
                            }
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_ENTER -> {
                            activity.showOverlay()
                            true
                        }
                        KeyEvent.KEYCODE_BACK -> {
                            activity.showChannelPanel()
                            true
                        }
                        else -> false
                    }
                }
                // Key-up events reach this line and are not consumed.
                false
            }
            6 -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val activity = context as RecordingPlayerActivity
                    return when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_ENTER -> {
                            // Any exception from the player is swallowed, and showControls still
                            // runs. The toast reports the new state after the toggle.
                            try {
                                val player = activity.player
                                if (player.isPlaying) {
                                    activity.player.pause()
                                    activity.showToast("Pausado")
                                } else {
                                    activity.player.play()
                                    activity.showToast("Reproduzindo")
                                }
                            } catch (e: Exception) {}
                            activity.showControls()
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // Right and left seek by 10 seconds; up and down (below) seek by 60
                            // seconds. Every seek also shows the controls.
                            val seekMs = 10000L
                            activity.seekBy(seekMs)
                            activity.showControls()
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            val seekMs = -10000L
                            activity.seekBy(seekMs)
                            activity.showControls()
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            activity.seekBy(60000L)
                            activity.showControls()
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            activity.seekBy(-60000L)
                            activity.showControls()
                            true
                        }
                        KeyEvent.KEYCODE_BACK -> {
                            // BACK is consumed here and handed to exitToLive, so the default back
                            // handling does not run.
                            activity.exitToLive()
                            true
                        }
                        KeyEvent.KEYCODE_DEL,
                        KeyEvent.KEYCODE_FORWARD_DEL -> {
                            activity.showDeleteDialog()
                            true
                        }
                        KeyEvent.KEYCODE_MENU,
                        KeyEvent.KEYCODE_INFO -> {
                            activity.showControls()
                            // When fileUri is set, only deletion is offered. Otherwise renaming
                            // comes first, so item index 0 means delete in one case and rename in
                            // the other.
                            val options = if (activity.fileUri != null) {
                                arrayOf("Apagar gravação")
                            } else {
                                arrayOf("Editar nome", "Apagar gravação")
                            }
                            AlertDialog.Builder(activity)
                                .setTitle("Opções")
                                .setItems(options, DialogClickHandler(5, activity))
                                .setNegativeButton("Cancelar", null)
                                .show()
                            true
                        }
                        else -> false
                    }
                }
                return false
            }
            else -> {
                // Recordings list. Every branch returns true, so handled keys never reach the
                // default list navigation.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val activity = context as RecordingsActivity
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_CENTER,
                        KeyEvent.KEYCODE_ENTER -> {
                            // selectedItemPosition is AdapterView.INVALID_POSITION (-1) when no
                            // row is selected, and that value is passed to openItem unchanged.
                            val position = activity.listView.selectedItemPosition
                            activity.openItem(position)
                            return true
                        }
                        KeyEvent.KEYCODE_DEL,
                        KeyEvent.KEYCODE_FORWARD_DEL -> {
                            val position = activity.listView.selectedItemPosition
                            // getOrNull makes an out-of-range or -1 position show no dialog, but
                            // the key is still consumed.
                            val item = activity.items.getOrNull(position)
                            if (item != null) {
                                AlertDialog.Builder(activity)
                                    .setTitle("Apagar gravação?")
                                    .setMessage(item.name)
                                    .setPositiveButton("Apagar", DialogActionListener(activity, item, 1))
                                    .setNegativeButton("Cancelar", null)
                                    .show()
                            }
                            return true
                        }
                        KeyEvent.KEYCODE_BACK -> {
                            activity.finish()
                            return true
                        }
                        // MENU reloads the list instead of opening a menu.
                        KeyEvent.KEYCODE_MENU -> {
                            activity.loadList()
                            return true
                        }
                    }
                }
                // Unmapped keys and all key-up events fall through unconsumed.
                return false
            }
        }
    }
}
