package app.core

import android.view.View
import android.widget.AdapterView
import com.pribenia.flix.EpisodesJsonViewerActivity
import com.pribenia.flix.RecordingsActivity

/**
 * Item selection by type: 0 picks the JSON source of the episodes viewer, any other value records
 * the selected row of the recordings list.
 */
class SourceSelectedListener(private val type: Int, private val target: Any) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (type) {
            // target must match type, 0 the episodes viewer and any other the recordings screen,
            // or the cast throws.
            0 -> (target as EpisodesJsonViewerActivity).selectSource(position)
            else -> (target as RecordingsActivity).selectedIndex = position
        }
    }

    /**
     * Nothing selected leaves the last source or index as it was.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
