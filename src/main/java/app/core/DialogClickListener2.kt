/*
 * Click handler for the control-settings dialogs, where the action code picks one of four
 * behaviours. Codes 0 and 1 close the current dialog and open either the controller-type dialog or
 * the remap dialog for the active profile. Codes 2 and 3 flip a boolean in the
 * "retro_input_settings" preferences, call onDone, close the dialog and reopen the control centre
 * so the new value shows. Any other code acts like 0.
 */
package app.core

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.pribenia.flix.IptvHelpers
import kotlin.jvm.internal.Ref

class DialogClickListener2(
    val activity: Activity,
    val onDone: () -> Unit,
    val dialogRef: Ref.ObjectRef<AlertDialog?>,
    val action: Int,
) : View.OnClickListener {

    /**
     * Takes the same values in a different argument order and passes them straight to the primary
     * constructor.
     */
    constructor(
        dialogRef: Ref.ObjectRef<AlertDialog?>,
        activity: Activity,
        onDone: () -> Unit,
        action: Int,
    ) : this(activity, onDone, dialogRef, action)

    override fun onClick(v: View?) {
        when (action) {
            0 -> { dialogRef.element?.dismiss(); IptvHelpers.showControllerTypeDialog(activity, onDone) }
            1 -> { dialogRef.element?.dismiss(); IptvHelpers.showRemoteMappingDialog(activity, RetroInputSettings.getActiveProfile(activity), onDone) }
            2 -> {
                val prefs = activity.getSharedPreferences("retro_input_settings", 0)
                // A missing "tutorial" key counts as false, so the first click stores true.
                val next = !prefs.getBoolean("tutorial", false)
                activity.getSharedPreferences("retro_input_settings", 0).edit().putBoolean("tutorial", next).apply()
                onDone()
                dialogRef.element?.dismiss()
                IptvHelpers.showControlCentral(activity, RetroInputSettings.getActiveProfile(activity), onDone)
            }
            3 -> {
                val prefs = activity.getSharedPreferences("retro_input_settings", 0)
                // Touch controls default to on, so the first click on a fresh install stores false
                // and turns them off.
                val next = !prefs.getBoolean("touch_controls", true)
                activity.getSharedPreferences("retro_input_settings", 0).edit().putBoolean("touch_controls", next).apply()
                onDone()
                dialogRef.element?.dismiss()
                IptvHelpers.showControlCentral(activity, RetroInputSettings.getActiveProfile(activity), onDone)
            }
            else -> { dialogRef.element?.dismiss(); IptvHelpers.showControllerTypeDialog(activity, onDone) }
        }
    }
}
