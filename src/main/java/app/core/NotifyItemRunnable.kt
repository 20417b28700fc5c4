package app.core

import com.pribenia.flix.ClassificacaoActivity

/**
 * Kind 0: after the sports list scrolled to [index], focuses that row; if it is not laid out yet,
 * the list itself takes focus.
 */
class NotifyItemRunnable(private val index: Int, private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        val list = (target as ClassificacaoActivity).recyclerClassificacao
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. Focus then
        // falls back to the list.
        val row = list.findViewHolderForAdapterPosition(index)?.itemView
        if (row == null || !row.requestFocus()) list.requestFocus()
    }
}
