/*
 * Implements several dialog button actions in one View.OnClickListener. The branch chosen at
 * construction decides how the four captured values are cast and used. The actions are: choosing a
 * classification item, toggling an item's hidden flag, saving a category order, saving client name
 * and WhatsApp settings, checking a PIN, and validating login input. A capture passed in the wrong
 * slot or with the wrong type fails with a ClassCastException only when the button is clicked.
 */
package app.core

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.pribenia.flix.ClassificacaoActivity
import com.pribenia.flix.ConfigActivity
import com.pribenia.flix.LiveActivity
import com.pribenia.flix.LoginActivity
import kotlin.jvm.internal.Ref

// Shared click listener; branch selects which captured action runs.
class DialogClickListener(
    private val firstCapture: Any?,
    private val secondCapture: Any?,
    private val thirdCapture: Any?,
    private val fourthCapture: Any?,
    private val branch: Int
) : View.OnClickListener {

    /**
     * Reorders its arguments into capture slots (dialog, activity, ref, list) and selects branch
     * 2, the save-order action.
     */
    constructor(activity: ConfigActivity, ref: Ref.ObjectRef<*>, list: ArrayList<*>, dialog: Dialog) : this(dialog, activity, ref, list, 2)

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (branch) {
            0 -> {
                (firstCapture as Dialog).dismiss()
                (secondCapture as ClassificacaoActivity).onItemSelected(thirdCapture as ClassificacaoItem, fourthCapture as ClassificacaoData)
            }
            1 -> {
                // Toggle the entry at the current index, then refresh the button
                val ref = secondCapture as Ref.IntRef
                val list = firstCapture as ArrayList<CheckableItem>
                // If the index is out of range nothing is toggled, but the button is still
                // refreshed below.
                val entry = list.getOrNull(ref.element)
                if (entry != null) {
                    entry.hidden = !entry.hidden
                }
                val adapter = thirdCapture as ItemListAdapter
                ConfigActivity.refreshHideButton(fourthCapture as Button, list, ref, adapter)
            }
            2 -> {
                // The key may be null, and it is passed to saveCategoryOrder as it is.
                val key = (thirdCapture as Ref.ObjectRef<*>).element as String?
                val list = fourthCapture as ArrayList<*>
                val activity = secondCapture as ConfigActivity
                DrawableUtils.saveCategoryOrder(activity, key, list as ArrayList<CheckableItem>)
                Toast.makeText(activity, "Ordem salva", Toast.LENGTH_SHORT).show()
                (firstCapture as Dialog).dismiss()
            }
            3 -> {
                val activity = firstCapture as ConfigActivity
                // Missing text becomes an empty string, so the saved settings are never null.
                activity.clientName = (secondCapture as EditText).text?.toString()?.trim() ?: ""
                activity.whatsappNumber = (thirdCapture as EditText).text?.toString()?.trim() ?: ""
                activity.saveSettings()
                // Database errors are caught and ignored, so the labels are still refreshed and
                // the dialog still closes.
                try {
                    val helper = UserDatabaseHelper.getInstance(activity)
                    val args = arrayOf(activity.clientName.trim(), activity.whatsappNumber.trim())
                    helper.writableDatabase.execSQL("UPDATE user SET nome_cliente = ?, whatsapp = ?", args)
                } catch (e: Exception) {
                }
                activity.setButtonLabels()
                (fourthCapture as AlertDialog).dismiss()
            }
            4 -> {
                val input = firstCapture as EditText
                val entered = input.text?.toString()?.trim() ?: ""
                // The input is trimmed before comparing, so " 1234 " matches an expected "1234". A
                // null expected PIN never matches, because the entered text is never null.
                if (entered == secondCapture as String?) {
                    (thirdCapture as AlertDialog).dismiss()
                    (fourthCapture as () -> Unit).invoke()
                } else {
                    input.error = "PIN incorreto"
                }
            }
            else -> {
                val nameField = firstCapture as EditText
                val name = nameField.text?.toString()?.trim() ?: ""
                val phoneField = thirdCapture as EditText
                val phoneInput = phoneField.text?.toString()?.trim() ?: ""
                val activity = secondCapture as LoginActivity
                // The phone is checked only after normalizePhone, so input that normalizes to
                // blank is rejected like empty input.
                val phone = activity.normalizePhone(phoneInput)
                // The name is checked first, so when both fields are missing only the name prompt
                // and focus appear.
                if (name.isBlank()) {
                    activity.textStatus.text = "Informe seu nome"
                    nameField.requestFocus()
                } else if (phone.isBlank()) {
                    activity.textStatus.text = "Informe seu WhatsApp"
                    phoneField.requestFocus()
                } else {
                    (fourthCapture as AlertDialog).dismiss()
                    activity.startLogin(false, name, 1, phone)
                }
            }
        }
    }
}
