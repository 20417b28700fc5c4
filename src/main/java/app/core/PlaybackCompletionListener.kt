/*
 * Forwards MediaPlayer completion to NativeGameActivity.finishPlayback, passing the shared
 * finished flag, the activity and the callback captured at construction.
 */
package app.core

import android.media.MediaPlayer
import com.pribenia.flix.NativeGameActivity
import kotlin.jvm.internal.Ref

class PlaybackCompletionListener(
    @JvmField val finished: Ref.BooleanRef,
    @JvmField val activity: NativeGameActivity,
    @JvmField val callback: Function0<*>
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {
        NativeGameActivity.finishPlayback(finished, activity, callback)
    }
}
