/*
 * Plays a video stored as an app resource on a TextureView once the view's surface exists. The
 * Surface and MediaPlayer are stored on the activity, so releaseMediaPlayer can free them when the
 * texture is destroyed. The dismissed flag and the onFinish callback are shared with the prepared,
 * completion and error listeners and with every local failure path, which all go through
 * NativeGameActivity.dismissOnce. The rendered flag is shared with the info listener and set here
 * on each frame update.
 */
package com.pribenia.flix

import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import app.core.GameErrorListener
import app.core.IntroInfoListener
import app.core.IntroPreparedListener
import app.core.PlaybackCompletionListener
import kotlin.jvm.internal.Ref

class IntroVideoSurfaceListener(private val activity: NativeGameActivity, private val resId: Int, private val textureView: TextureView, private val dismissed: Ref.BooleanRef, private val onFinish: () -> Unit, private val rendered: Ref.BooleanRef) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        val surface = Surface(texture)
        activity.videoSurface = surface
        try {
            val player = MediaPlayer()
            activity.mediaPlayer = player
            try {
                // A failure to set the audio stream type is ignored, so playback setup continues
                // without it.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            } catch (_: Exception) {
            }
            // The URI combines the android.resource scheme, the app's package name and the numeric
            // resource id.
            player.setDataSource(activity, Uri.parse("android.resource://" + activity.packageName + "/" + resId))
            player.setSurface(surface)
            player.isLooping = false
            player.setOnPreparedListener(IntroPreparedListener(activity, textureView, dismissed, onFinish))
            player.setOnInfoListener(IntroInfoListener(rendered, textureView))
            player.setOnCompletionListener(PlaybackCompletionListener(dismissed, activity, onFinish))
            player.setOnErrorListener(GameErrorListener(dismissed, activity, onFinish))
            try {
                // prepareAsync returns at once, and playback continues in IntroPreparedListener.
                // Only an exception thrown synchronously here dismisses the intro.
                player.prepareAsync()
            } catch (_: Exception) {
                NativeGameActivity.dismissOnce(dismissed, activity, onFinish)
            }
        } catch (_: Throwable) {
            // This catch covers failures before prepareAsync, such as setDataSource or creating
            // the player, so the intro never blocks onFinish.
            NativeGameActivity.dismissOnce(dismissed, activity, onFinish)
        }
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        activity.releaseMediaPlayer()
        // Returning true lets the TextureView release the SurfaceTexture itself after the player
        // has been released.
        return true
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        try {
            val player = activity.mediaPlayer
            if (player != null) {
                // Rescales the view to the video's own dimensions after a size change. Exceptions
                // from the player are swallowed.
                NativeGameActivity.applyScale(activity, textureView, player.videoWidth, player.videoHeight)
            }
        } catch (_: Exception) {
        }
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        // This is set on every frame, so it becomes true once at least one frame has been drawn.
        rendered.element = true
    }
}
