/*
 * Click handler that closes the dialog held in dialogRef and opens a new dialog asking the user to
 * press the controller button to map to label. Key presses on that dialog go to
 * KeyMapDialogListener along with the preference key, index, the new dialog itself and onDone.
 * Cancel only closes the dialog.
 */
package app.core

import android.app.Activity
import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref

class KeyMapClickListener(
    val dialogRef: Ref.ObjectRef<AlertDialog?>,
    val activity: Activity,
    val prefKey: String,
    val index: Int,
    val label: String,
    val onDone: () -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogRef.element?.dismiss()
        val prompt = TextView(activity).apply {
            text = "Pressione no controle o botão que será usado para: $label"
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(16f)
            gravity = Gravity.CENTER
            // Padding is 22 dp horizontally and 20 dp vertically, never below 22 and 20 pixels. At
            // density 2.0 it is 44 and 40 px; at 0.75 the horizontal value of 16 px is raised to
            // 22.
            setPadding((22 * activity.resources.displayMetrics.density).toInt().coerceAtLeast(22), (20 * activity.resources.displayMetrics.density).toInt().coerceAtLeast(20), (22 * activity.resources.displayMetrics.density).toInt().coerceAtLeast(22), (20 * activity.resources.displayMetrics.density).toInt().coerceAtLeast(20))
        }
        val builder = android.app.AlertDialog.Builder(activity).setTitle("Mapear $label").setView(prompt).setNegativeButton("Cancelar", null)
        val listenDialog = builder.create()
        // The listener is attached before show() so the very first key press reaches it.
        listenDialog.setOnKeyListener(KeyMapDialogListener(activity, prefKey, index, listenDialog, onDone))
        listenDialog.show()
    }
}
