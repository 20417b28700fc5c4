package app.core

import android.content.DialogInterface
import android.os.Handler

/** Stops a dialog's polling task when the dialog is dismissed. */
class DismissHandlerListener(private val handler: Handler, private val task: Runnable) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        handler.removeCallbacks(task)
    }
}
