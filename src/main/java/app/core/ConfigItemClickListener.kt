/*
 * Item-click handler for a config list: it stores the clicked position in the shared index holder,
 * then lets ConfigActivity.refreshOrderButton redraw the button from the items, that index and the
 * adapter.
 */
package app.core

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import com.pribenia.flix.ConfigActivity
import kotlin.jvm.internal.Ref

class ConfigItemClickListener(
    val button: Button,
    val items: ArrayList<Any>,
    val indexRef: Ref.IntRef,
    val owner: ItemListAdapter,
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        indexRef.element = position
        ConfigActivity.refreshOrderButton(button, items, indexRef, owner)
    }
}
