package com.pribenia.flix

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.core.ActionTask
import app.core.DispatchRunnable
import app.core.IptvHelper
import app.core.KeyActionListener
import app.core.TaskRunnable2
import java.io.File
import java.util.Locale

/**
 * Plays one recording: a Drive document (extra file_uri) or a local file (extra file_path).
 * Keys are handled by KeyActionListener type 6; the progress bar is refreshed by ActionTask(1).
 */
class RecordingPlayerActivity : Activity() {

    lateinit var player: ExoPlayer
    lateinit var playerView: PlayerView
    lateinit var controls: LinearLayout
    lateinit var titleTxt: TextView
    lateinit var timeTxt: TextView
    lateinit var progress: ProgressBar

    @JvmField var fileUri: Uri? = null
    @JvmField var recordingFile: File? = null

    // Each new progress loop takes the next value; a loop whose value no longer matches stops.
    @JvmField var recordCounter = 0
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    val handler: Handler get() = mainHandler

    private val hideControls = Runnable { controls.visibility = View.GONE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Both extras may be present; the URI then wins when the source is chosen below.
        val uriStr = intent.getStringExtra("file_uri")
        val path = intent.getStringExtra("file_path")
        if (!uriStr.isNullOrBlank()) fileUri = Uri.parse(uriStr)
        if (!path.isNullOrBlank()) recordingFile = File(path)

        val root = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            isFocusable = true
            isFocusableInTouchMode = true
        }

        player = ExoPlayer.Builder(this).build()
        playerView = PlayerView(this).apply {
            useController = false
            player = this@RecordingPlayerActivity.player
        }
        root.addView(playerView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        titleTxt = TextView(this).apply {
            // Title falls back from the file name to the URI's last segment, then to blank.
            text = recordingFile?.name ?: fileUri?.lastPathSegment ?: ""
            setTextColor(Color.WHITE)
            textSize = 16f
        }
        progress = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
            // A 0..1000 range gives tenth-of-a-percent steps, e.g. 90 s into 600 s is 150.
            max = 1000
            progress = 0
        }
        timeTxt = TextView(this).apply {
            text = "00:00 / 00:00"
            setTextColor(Color.parseColor("#D0FFFFFF"))
            textSize = 13f
        }
        controls = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(24), dpToPx(12), dpToPx(24), dpToPx(16))
            setBackgroundColor(Color.parseColor("#99000000"))
            addView(titleTxt)
            addView(progress, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(8)))
            addView(timeTxt)
        }
        root.addView(controls, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))

        // Keys go to the root, so it must hold focus; the PlayerView's own controller is off.
        root.setOnKeyListener(KeyActionListener(6, this))
        setContentView(root)
        root.requestFocus()

        // A file_uri source takes precedence over file_path.
        val source = fileUri ?: recordingFile?.let { Uri.fromFile(it) }
        // With neither extra usable there is nothing to play, so the activity closes at once.
        if (source == null) {
            showToast("Erro ao abrir")
            exitToLive()
            return
        }
        mainHandler.post(DispatchRunnable(9, this, MediaItem.fromUri(source)))

        // Incremented before posting so the new loop holds the current value and any older loop
        // stops.
        recordCounter++
        mainHandler.post(ActionTask(recordCounter, this))
        showControls()
    }

    override fun onDestroy() {
        // A new counter value ends the progress loop.
        recordCounter++
        mainHandler.removeCallbacksAndMessages(null)
        // A failing release must not skip super.onDestroy.
        try { player.release() } catch (e: Exception) {}
        super.onDestroy()
    }

    /**
     * Truncates: 8 dp at density 2.625 is 21 px, not 21.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    fun dp(v: Int): Int = dpToPx(v)

    fun showToast(msg: String) {
        mainHandler.post(DispatchRunnable(8, this, msg))
    }

    fun showMessage(msg: String) = showToast(msg)

    fun showControls() {
        controls.visibility = View.VISIBLE
        // Removing first keeps one pending hide, so every call restarts the full 4 s.
        mainHandler.removeCallbacks(hideControls)
        mainHandler.postDelayed(hideControls, 4000L)
    }

    fun seekBy(ms: Long) {
        try {
            // duration is negative while unknown (C.TIME_UNSET); only then the upper clamp is
            // skipped.
            val duration = player.duration
            var target = player.currentPosition + ms
            if (duration > 0 && target > duration) target = duration
            // Seeking back past the start lands at 0, e.g. position 5 000 with ms -10 000.
            if (target < 0) target = 0
            player.seekTo(target)
        } catch (e: Exception) {}
    }

    fun exitToLive() {
        try { player.stop() } catch (e: Exception) {}
        finish()
    }

    fun showDeleteDialog() {
        AlertDialog.Builder(this)
            .setTitle("Apagar gravação?")
            .setMessage(titleTxt.text)
            .setPositiveButton("Apagar", DialogClickListener(this, 1))
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /** Body of the delete worker: the Drive document (and its stored entry) or the local file. */
    fun apagarArquivo(uri: Uri?, file: File?): () -> Unit = {
        var ok = false
        if (uri != null) {
            // For a URI only the document is deleted; the file argument is then ignored.
            try {
                ok = DocumentsContract.deleteDocument(contentResolver, uri)
            } catch (e: Exception) {
                ok = false
            }
            // The stored entry is forgotten only after the document is really gone.
            if (ok) IptvHelper.forgetRecording(this, uri.toString())
        } else if (file != null) {
            try {
                // A false result or an exception both report failure to the main thread.
                ok = file.delete()
            } catch (e: Exception) {
                ok = false
            }
        }
        mainHandler.post(TaskRunnable2(3, this, ok))
    }

    /** Body of the rename worker: renames current to target and reports the result. */
    fun renomearArquivo(current: File, target: File): () -> Unit = {
        val ok = try { current.renameTo(target) } catch (e: Exception) { false }
        mainHandler.post {
            // Runs on the main thread since it touches views; recordingFile follows the rename so
            // later actions use the new name.
            if (ok) {
                recordingFile = target
                titleTxt.text = target.name
                showToast("Nome alterado")
            } else {
                showToast("Não foi possível renomear")
            }
        }
    }

    companion object {
        const val noFlags: Int = 0

        @JvmStatic
        fun formatTime(activity: RecordingPlayerActivity, ms: Long): String {
            // Zero, negative or unknown times show 00:00; minutes do not wrap, so 3 725 000 ms is
            // "62:05".
            val totalSec = if (ms > 0) ms / 1000 else 0
            return String.format(Locale.US, "%02d:%02d", totalSec / 60, totalSec % 60)
        }
    }
}
