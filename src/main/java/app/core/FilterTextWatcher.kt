/*
 * Re-runs ClassificacaoActivity.filterItems on each text change, passing the input, the result
 * container, the empty-state view, the activity, the full item list and the dialog holder. Only
 * onTextChanged acts; the before and after callbacks do nothing. The full list is passed every
 * time, so each change filters from scratch rather than narrowing the previous result.
 */
package app.core

import android.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.pribenia.flix.ClassificacaoActivity
import kotlin.jvm.internal.Ref

class FilterTextWatcher(
    val input: EditText,
    val container: LinearLayout,
    val emptyView: TextView,
    val owner: ClassificacaoActivity,
    val items: List<LinkedHashMap<String, Any>>,
    val resultRef: Ref.ObjectRef<AlertDialog?>,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence is filtered as an empty query.
        ClassificacaoActivity.filterItems(input, container, emptyView, owner, s?.toString() ?: "", items, resultRef)
    }
}
