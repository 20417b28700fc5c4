package app.core

import android.media.MediaPlayer
import android.view.TextureView
import com.pribenia.flix.NativeGameActivity
import kotlin.jvm.internal.Ref

/** Starts the prepared intro video, scaled to the texture view; a failure dismisses the intro. */
class IntroPreparedListener(
    private val activity: NativeGameActivity,
    private val textureView: TextureView,
    private val dismissed: Ref.BooleanRef,
    private val onFinish: Function0<*>
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        // If the intro was dismissed while the player was preparing, playback is never started.
        if (dismissed.element) return
        try {
            NativeGameActivity.applyScale(activity, textureView, player.videoWidth, player.videoHeight)
            player.start()
        } catch (_: Exception) {
            // Any failure in scaling or starting ends the intro here instead of propagating.
            NativeGameActivity.dismissOnce(dismissed, activity, onFinish)
        }
    }
}
