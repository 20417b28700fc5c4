package app.core

import android.app.Dialog
import android.widget.Button
import android.widget.ListView
import com.pribenia.flix.ConfigActivity

/**
 * Posted by ConfigActivity.loadType once the names of one list type are loaded: the editor's items
 * become those names in the order saved for the type, with their hidden flags
 * (DrawableUtils.buildCategoryList), and the selection goes back to the first row. A dialog closed
 * in the meantime is left alone.
 */
class ApplyOrderRunnable(
    val dialog: Dialog,
    val items: ArrayList<CheckableItem>,
    val activity: ConfigActivity,
    val type: String,
    val names: List<String>,
    val listView: ListView,
    val selection: kotlin.jvm.internal.Ref.IntRef,
    val adapter: ItemListAdapter,
    val hideButton: Button
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // This is posted after a background load, so the dialog may have closed in the meantime.
        if (!dialog.isShowing) return
        items.clear()
        // The list is refilled in place, so every holder of this same items list sees the new
        // rows.
        items.addAll(DrawableUtils.buildCategoryList(activity, type, names) as ArrayList<CheckableItem>)
        // The selection is reset before the hide button refreshes, so the button reflects row 0.
        selection.element = 0
        ConfigActivity.refreshHideButton(hideButton, items, selection, adapter)
        listView.setSelection(0)
    }
}
