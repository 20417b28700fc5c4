package app.core

import android.media.MediaPlayer
import android.view.TextureView
import kotlin.jvm.internal.Ref

/** Shows the texture view once the first video frame is rendered. */
class IntroInfoListener(private val rendered: Ref.BooleanRef, private val textureView: TextureView) : MediaPlayer.OnInfoListener {
    override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            rendered.element = true
            textureView.alpha = 1f
        }
        // Returning false reports the info as not handled; this listener only watches for the
        // first frame.
        return false
    }
}
