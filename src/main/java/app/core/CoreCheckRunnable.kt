package app.core

import android.view.View
import com.pribenia.flix.NativeGameActivity

/**
 * Checks that a started software core (PS1) is producing frames. The first check only tells the
 * player to wait; the last one shows an error when still no frame came.
 */
class CoreCheckRunnable(private val activity: NativeGameActivity, private val handle: Long, private val last: Boolean) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.coreHandle != handle) return
        if (activity.coreSurfaceView.framesRendered > 0L) return
        if (!last) {
            activity.statusView.visibility = View.VISIBLE
            activity.statusView.text = "Carregando PlayStation, aguarde..."
        } else {
            activity.showError("O PlayStation não mostrou imagem.\nVerifique se a ROM PS1 está completa (.cue/.bin na mesma pasta) e tente de novo.")
        }
    }
}
