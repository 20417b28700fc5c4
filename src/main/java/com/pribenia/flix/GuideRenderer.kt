/*
 * Fills the guide dialog with a list of guide entries and does nothing once the dialog is no
 * longer showing. A null or empty list hides the list and shows a focused empty message with a
 * cleared header. Otherwise rendering and selection wiring go to
 * GameScheduleHelper.populateEpgGuide, with the chosen item cast back to GuideData.
 */
package com.pribenia.flix

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.GuideData

private class GuideRenderer(
    private val dialog: Dialog,
    private val title: TextView,
    private val recycler: RecyclerView,
    private val empty: TextView,
    private val layoutManager: LinearLayoutManager,
    private val onSelected: (GuideData) -> Unit
) : (Any?) -> Unit {
    override fun invoke(selected: Any?) {
        // The cast accepts null, which is then treated like an empty list.
        val entriesSelected = selected as List<GuideData>?
        if (!dialog.isShowing) return
        val nonNull = entriesSelected ?: emptyList()
        if (nonNull.isEmpty()) {
            title.text = ""
            recycler.visibility = View.GONE
            empty.visibility = View.VISIBLE
            empty.text = "Sem programação disponível"
            empty.requestFocus()
            return
        }

        GameScheduleHelper.populateEpgGuide(
            headerText = title,
            emptyText = empty,
            list = recycler,
            layoutManager = layoutManager,
            popup = dialog,
            onChannelSelected = { onSelected(it as GuideData) },
            items = nonNull
        )
    }
}
