/*
 * Debounces search input. Each text change cancels the runnable still pending on the activity's
 * main handler and posts a new NetplayNameUpdater 450ms later, so only the last query typed within
 * that window runs. The shared Ref holders are passed through to the updater unchanged.
 */
package app.core

import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.TextView
import com.pribenia.flix.NetplayRoomsActivity
import kotlin.jvm.internal.Ref

class SearchTextWatcher2(
    val container: LinearLayout,
    val statusText: TextView,
    val activity: NetplayRoomsActivity,
    val loading: Ref.BooleanRef,
    val counter: Ref.IntRef,
    val pendingSearch: Ref.ObjectRef<String>,
    val holder: Ref.ObjectRef<String>,
    val filter: CreatePlatform,
    val callback: CreateRoomDraft
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence becomes "" and whitespace is trimmed, so "  ab " searches "ab".
        val query = s?.toString()?.trim().orEmpty()
        // Debounce: drop the previously scheduled search before queueing a new one
        activity.uploadRomDialog?.let(activity.mainHandler::removeCallbacks)
        val nextPending =
            NetplayNameUpdater(
                pendingSearch, query, statusText, container, activity, filter, counter, loading, holder, callback
            )
        // The runnable is stored before posting so the next keystroke can find and cancel it. For
        // example, edits at 0ms and 300ms run only the second search, at 750ms.
        activity.uploadRomDialog = nextPending
        activity.mainHandler.postDelayed(nextPending, 450L)
    }
}
