/*
 * Shows the PlayStation starting message in both the status label and the surface. It then passes
 * the two files, the core name, the core path and the prepared ROM to the activity's executor.
 */
package com.pribenia.flix

import android.view.View
import app.core.MultiTaskRunnable
import app.core.PreparedRom
import java.io.File

class PlayStationStartAction(private val activity: NativeGameActivity, private val file: File, private val file1: File, private val core: String, private val corePath: String, private val rom: PreparedRom) : () -> Any? {
    override fun invoke() {
        activity.status.visibility = View.VISIBLE
        activity.status.text = "Iniciando PlayStation..."
        activity.surface.setMessage("Iniciando PlayStation...")
        // MultiTaskRunnable takes corePath before core, which is the reverse of this class's
        // constructor order.
        activity.executor.execute(MultiTaskRunnable(activity, file, file1, corePath, core, rom))
    }
}
