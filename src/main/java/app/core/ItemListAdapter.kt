/*
 * Shows a list of CheckableItem entries as single-line text rows. It reuses recycled rows and
 * restyles each one on every bind. Items marked hidden get a dimmed colour and a prefix on their
 * label. The row whose position equals the shared selection reference gets a darker fill and a
 * thicker highlight-coloured border.
 */
package app.core

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import com.pribenia.flix.ConfigActivity
import kotlin.jvm.internal.Ref

class ItemListAdapter(
    val items: ArrayList<CheckableItem>,
    val activity: ConfigActivity,
    val selection: Ref.IntRef,
    val highlightColor: Int
) : BaseAdapter() {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items.get(position)
    }

    /**
     * The id is just the position, so ids are not stable when items are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only if it is a TextView. When it is null or some other view
        // type, a fresh row is built, so the fixed styling below is applied once, when the row is
        // created.
        val item = convertView as? TextView
        val view =
            if (item == null) {
                TextView(activity).also {
                    // The width is -1, which is MATCH_PARENT, so each row spans the list width and
                    // is 46dp tall.
                    it.layoutParams =
                        AbsListView.LayoutParams(-1, activity.dpToPx(46))
                    it.gravity = 16
                    it.setPadding(activity.dpToPx(14), 0, activity.dpToPx(14), 0)
                    it.textSize = 14f
                    it.setSingleLine(true)
                    it.isFocusable = false
                }
            } else {
                item
            }
        val current = items.get(position)
        val label =
            if (current.hidden) "OCULTO  ".plus(current.name) else current.name
        view.text = label
        view.setTextColor(if (current.hidden) Color.parseColor("#88FFFFFF") else Color.WHITE)
        // The selection is read from a shared reference while the row is bound, so a change to it
        // appears only after the rows are bound again.
        val selected = position == selection.element
        val background =
            activity.createRoundedDrawable(
                13,
                Color.parseColor(if (selected) "#2A2A2A" else "#151515"),
                if (selected) highlightColor else Color.parseColor("#22FFFFFF"),
                if (selected) 2 else 1
            )
        view.background = background
        return view
    }
}
