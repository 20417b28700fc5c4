/*
 * Click listener that reloads the category list in a config dialog through
 * ConfigActivity.loadType, picking the type string from kind. Kinds 0, 1 and 2 pass fixed types.
 * Any other kind first clears the saved order and hidden entries for the current category, then
 * reloads that category by its own key.
 */
package app.core

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.ListView
import com.pribenia.flix.ConfigActivity
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef

class CategoryActionClickListener(
    val category: ObjectRef<*>,
    val items: ArrayList<*>,
    val index: IntRef,
    val callback: ItemListAdapter,
    val button: Button,
    val activity: ConfigActivity,
    val dialog: Dialog,
    val listView: ListView,
    val kind: Int
) : View.OnClickListener {

    /**
     * This constructor always sets kind to 3, so clicks take the reset-and-reload branch.
     */
    constructor(
        dialog: Dialog,
        button: Button,
        listView: ListView,
        activity: ConfigActivity,
        items: ArrayList<*>,
        index: IntRef,
        category: ObjectRef<*>,
        callback: ItemListAdapter
    ) : this(category, items, index, callback, button, activity, dialog, listView, 3)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> ConfigActivity.loadType(category as ObjectRef<String>, items as ArrayList<CheckableItem>, index, callback, button, activity, dialog, listView, "live")
            1 -> ConfigActivity.loadType(category as ObjectRef<String>, items as ArrayList<CheckableItem>, index, callback, button, activity, dialog, listView, "movies")
            2 -> ConfigActivity.loadType(category as ObjectRef<String>, items as ArrayList<CheckableItem>, index, callback, button, activity, dialog, listView, "series")
            else -> {
                // If element is null, the removed keys become "order_null" and "hidden_null", and
                // loadType receives the string "null".
                val categoryKey = category.element as String?
                activity.getSharedPreferences("category_order_prefs", 0).edit()
                    .remove("order_$categoryKey")
                    .remove("hidden_$categoryKey")
                    .apply()
                val key = categoryKey.toString()
                ConfigActivity.loadType(category as ObjectRef<String>, items as ArrayList<CheckableItem>, index, callback, button, activity, dialog, listView, key)
            }
        }
    }
}
