/*
 * Dismisses the game screen through NativeGameActivity.dismissOnce when the media player reports
 * an error, and returns true to mark the error handled.
 */
package app.core

import android.media.MediaPlayer

import com.pribenia.flix.NativeGameActivity

import kotlin.jvm.internal.Ref

class GameErrorListener(
    val flag: Ref.BooleanRef,
    val activity: NativeGameActivity,
    val callback: Function0<*>
) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        NativeGameActivity.dismissOnce(flag, activity, callback)
        return true
    }
}
