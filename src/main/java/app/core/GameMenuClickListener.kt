/*
 * Handles clicks from the game's menu dialog and picks one of five actions by the kind code: save
 * state, load state, toggle audio, toggle favorite, or toggle fullscreen. It reads and changes
 * state held on the NativeGameActivity, and dismisses the dialog held in the shared Ref. The save
 * and load branches pause the core and hand the work to the activity's executor. The audio and
 * favorite branches dismiss the dialog and then call showConfigMenu again.
 */
package app.core

import android.app.AlertDialog
import android.view.View
import com.pribenia.flix.NativeGameActivity
import kotlin.jvm.internal.Ref

class GameMenuClickListener(
    val activity: NativeGameActivity,
    val dialogRef: Ref.ObjectRef<AlertDialog?>,
    val kind: Int
) : View.OnClickListener {

    /**
     * Builds the same listener as the primary constructor, with the dialog Ref as the first
     * argument instead of the second.
     */
    constructor(dialogRef: Ref.ObjectRef<AlertDialog?>, activity: NativeGameActivity, kind: Int) : this(activity, dialogRef, kind)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                dialogRef.element?.dismiss()
                // With a zero coreHandle, the save branch only dismisses the dialog and does
                // nothing else.
                if (activity.coreHandle != 0L) {
                    activity.setCorePaused(true)
                    activity.showStatus("Salvando state...")
                    activity.executor.execute(ActionRunnable2(activity, 3))
                }
            }
            1 -> {
                dialogRef.element?.dismiss()
                if (activity.coreHandle != 0L) {
                    val path = activity.stateFile()
                    // A missing state file, or one of zero length, counts as no save, so the core
                    // is never paused for it.
                    if (!path.exists() || path.length() <= 0L) {
                        activity.showStatus("Nenhum state salvo para este jogo")
                    } else {
                        activity.setCorePaused(true)
                        activity.showStatus("Carregando state...")
                        activity.executor.execute(TaskRunnable3(12, activity, path))
                    }
                }
            }
            2 -> {
                activity.audioEnabled = !activity.audioEnabled
                activity.playerPrefs.edit().putBoolean("audio_enabled", activity.audioEnabled).apply()
                // Audio restarts only when it is now enabled and a core handle exists. Enabling
                // audio while coreHandle is zero still goes to stopAudio.
                if (activity.audioEnabled && activity.coreHandle != 0L) {
                    activity.startAudio(activity.coreHandle)
                } else {
                    activity.stopAudio()
                }
                activity.showStatus(if (activity.audioEnabled) "Som ligado" else "Som desligado")
                dialogRef.element?.dismiss()
                activity.showConfigMenu()
            }
            3 -> {
                // A blank romSlug stops the toggle here. Even so, the dialog is dismissed and the
                // menu is reshown below.
                if (activity.romSlug.isBlank()) {
                    activity.showStatus("Favoritos precisam de jogo do catalogo")
                } else {
                    var added = false
                    try {
                        val repository = activity.repository
                        val id = activity.romTitle
                        val title = activity.remoteCoverImage
                        val cover = activity.romSlug
                        val extra = activity.romExtra
                        if (!cover.isBlank()) {
                            // The Boolean that toggleFavorite returns chooses the status message:
                            // true reports the game as favorited.
                            added = repository.toggleFavorite("game", id, title, cover, extra)
                        }
                    } catch (e: Exception) {
                    }
                    activity.showStatus(if (added) "Jogo favoritado" else "Favorito removido")
                }
                dialogRef.element?.dismiss()
                activity.showConfigMenu()
            }
            else -> {
                activity.fullscreen = !activity.fullscreen
                // updateLayout runs after the flag flips, so the layout is rebuilt from the new
                // fullscreen value.
                activity.updateLayout()
                activity.showStatus(
                    if (activity.fullscreen) "Fullscreen ligado. Voltar sai do fullscreen."
                    else "Fullscreen desligado"
                )
                dialogRef.element?.dismiss()
            }
        }
    }
}
