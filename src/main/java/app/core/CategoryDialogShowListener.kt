package app.core

import android.app.Dialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.ListView
import com.pribenia.flix.ConfigActivity
import kotlin.jvm.internal.Ref

/**
 * Show listener of the category order dialog: once the window exists, the list type held in type
 * (first "live") is loaded into the editor.
 */
class CategoryDialogShowListener(
    val dialog: Dialog,
    val hideButton: Button,
    val listView: ListView,
    val activity: ConfigActivity,
    val items: ArrayList<CheckableItem>,
    val selection: Ref.IntRef,
    val type: Ref.ObjectRef<String>,
    val adapter: ItemListAdapter
) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        // Loading waits for onShow so the dialog's views exist. type goes in both as its holder
        // and as its current value.
        ConfigActivity.loadType(type, items, selection, adapter, hideButton, activity, dialog, listView, type.element)
    }
}
