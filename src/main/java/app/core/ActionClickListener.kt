/*
 * Runs one of several click actions, picked by the mode given at construction, and casts target to
 * the type that mode expects. Modes 0 to 6 act on app screens: copying the JSON viewer's text to
 * the clipboard, closing a screen, opening the VPN dialog, running a callback, opening the JSON
 * viewer, or starting a web checkout. Any other mode drives a media player control view. Mode and
 * target are fixed once the listener is built, so a target of the wrong type only fails, with a
 * ClassCastException, when the click happens.
 */
package app.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.media3.ui.PlayerControlView
import com.pribenia.flix.EpisodesJsonViewerActivity
import com.pribenia.flix.GameSchedulesActivity
import com.pribenia.flix.GoogleTvSearchActivity
import com.pribenia.flix.PayPalWebCheckoutActivity
import com.pribenia.flix.PaymentActivity
import com.pribenia.flix.PixActivity
import com.pribenia.flix.VpnDialogController

class ActionClickListener : View.OnClickListener {
    /**
     * Selects the branch in onClick.
     */
    private val mode: Int
    /**
     * Held as Any and cast in each branch, so it must be the exact type that mode's branch casts
     * to.
     */
    private val target: Any

    constructor(mode: Int, target: Any) {
        this.mode = mode
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val viewerActivity = target as EpisodesJsonViewerActivity
                val clipboard = viewerActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The text is read from jsonBox when the click happens, not when the listener is
                // built, and is stored under the label json.
                val clip = ClipData.newPlainText("json", viewerActivity.jsonBox.text.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(viewerActivity, "Conteúdo copiado", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                val activity = target as GameSchedulesActivity
                activity.finish()
            }
            2 -> {
                val activity = target as GoogleTvSearchActivity
                activity.finish()
            }
            3 -> {
                val dialogController = target as VpnDialogController
                dialogController.showVpnModal()
            }
            // Target must be a function with no arguments; this branch only invokes it.
            4 -> {
                (target as () -> Unit).invoke()
            }
            5 -> {
                val activity = target as PaymentActivity
                // Any exception from starting the viewer is caught and ignored, so the click then
                // has no visible effect.
                try {
                    activity.startActivity(Intent(activity, EpisodesJsonViewerActivity::class.java))
                } catch (e: Exception) {}
            }
            6 -> {
                val activity = target as PixActivity
                // The checkout opens only when attempts is exactly 3 and lastResponse is neither
                // null nor blank; in every other case the click does nothing.
                if (activity.attempts == 3) {
                    val response = activity.lastResponse
                    if (response != null && !response.isBlank()) {
                        val checkoutUrl = activity.lastResponse!!
                        val intent = Intent(activity, PayPalWebCheckoutActivity::class.java)
                        intent.putExtra("checkout_url", checkoutUrl)
                        intent.putExtra("payment_id", activity.paymentId)
                        // Started for a result with request code 9001, so PixActivity receives the
                        // outcome in its result callback under that code.
                        activity.startActivityForResult(intent, 9001)
                    }
                }
            }
            else -> {
                // Any mode above 6 sends the click to PlayerControlView.
                // Its full-screen button click flips the state; the button shows the exit text while full screen.
                val controlView = target as PlayerControlView
                // Passes true whenever the description differs from the exit text. For example, a
                // button showing the enter text gives true, and a button showing the exit text
                // gives false.
                controlView.updateIsFullscreen(v.contentDescription != controlView.resources.getString(androidx.media3.ui.R.string.exo_controls_fullscreen_exit_description))
            }
        }
    }
}
