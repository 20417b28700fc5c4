/*
 * Single dialog click listener whose behaviour is chosen by the integer kind, with target cast to
 * whatever that kind expects: a Boolean callback, a no-argument callback or one of several
 * activities. Nothing is checked when the listener is built, so a kind paired with the wrong
 * target type fails with a ClassCastException only when the dialog is clicked. Any kind other than
 * 0 to 5 falls to the final branch, which resets the ROM catalog search.
 */
package app.core

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.InputType
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.pribenia.flix.DialogActionListener
import com.pribenia.flix.InitialSplashActivity
import com.pribenia.flix.KidsContentActivity
import com.pribenia.flix.NetplayRoomsActivity
import com.pribenia.flix.RecordingPlayerActivity
import com.pribenia.flix.RetroRomCatalogActivity

class DialogClickHandler(val kind: Int, val target: Any) : android.content.DialogInterface.OnClickListener {

    /**
     * Convenience form for the common case: kind 1 runs the given lambda on any click, whichever
     * button or item was chosen.
     */
    constructor(action: () -> Unit) : this(1, action)

    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // Only the first list item (index 0) counts as enabled; any other index, and the
                // negative button constants used for dialog buttons, give false.
                val enabled = which == 0
                // The dialog is dismissed before the callback runs, so the callback can open
                // another dialog without this one still showing.
                dialog.dismiss()
                @Suppress("UNCHECKED_CAST")
                (target as ((Boolean) -> Unit)).invoke(enabled)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit).invoke()
            }
            2 -> {
                val act = target as InitialSplashActivity
                // If finishAffinity throws, it falls back to finishing just this activity; a
                // second failure is swallowed.
                try { act.finishAffinity() } catch (_: Exception) { try { act.finish() } catch (_: Exception) {} }
            }
            3 -> (target as KidsContentActivity).onDialogConfirmed()
            4 -> {
                val act = target as NetplayRoomsActivity
                // apply writes the flag in memory at once and to disk in the background, so it is
                // already set when the next step reads the preferences.
                act.getPrefs().edit().putBoolean("nickname_prompted", true).apply()
                act.proceedAfterNicknamePrompt()
            }
            5 -> {
                val act = target as RecordingPlayerActivity
                when (which) {
                    0 -> {
                        // For a Drive document the only choice is delete; otherwise the first
                        // choice opens a rename dialog for the recording file, and does nothing
                        // if there is no file.
                        if (act.fileUri != null) act.showDeleteDialog()
                        else {
                            act.recordingFile?.let { file ->
                                val base = file.name
                                val editor = EditText(act).apply {
                                    setText(base)
                                    // The whole current name is preselected so typing replaces it
                                    // outright.
                                    setSelection(0, base.length)
                                    inputType = InputType.TYPE_CLASS_TEXT
                                    setTextColor(Color.BLACK)
                                    isSingleLine = true
                                }
                                val wrap = FrameLayout(act).apply {
                                    setPadding(act.dp(18), act.dp(10), act.dp(18), act.dp(10))
                                    addView(editor, FrameLayout.LayoutParams(-1, -2))
                                }
                                // Cancel is given a null listener, so it only closes the dialog;
                                // Save hands the EditText and the activity to
                                // DialogActionListener.
                                AlertDialog.Builder(act)
                                    .setTitle("Editar nome")
                                    .setView(wrap)
                                    .setPositiveButton("Salvar", DialogActionListener(editor, act, 0))
                                    .setNegativeButton("Cancelar", null)
                                    .show()
                                // The focus and keyboard request is posted 50 ms later so the
                                // dialog's window exists before the EditText asks for focus and
                                // the soft keyboard.
                                act.handler.postDelayed({ editor.requestFocus(); (act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editor, 0) }, 50)
                            }
                        }
                    }
                    1 -> act.showDeleteDialog()
                }
            }
            else -> {
                val me = target as RetroRomCatalogActivity
                // A pending delayed search is cancelled first so it cannot run after the reset and
                // bring back the old query.
                me.searchRunnable?.let { me.handler.removeCallbacks(it) }
                me.searchQuery = ""
                me.currentPage = 0
                me.loadPage(1, true)
            }
        }
    }
}
