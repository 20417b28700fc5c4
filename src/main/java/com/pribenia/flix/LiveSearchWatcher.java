/*
 * Stores the trimmed text of a live channel search field in the activity and schedules a delayed
 * search with that text through the activity's UI handler.
 */
package com.pribenia.flix;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import kotlin.text.StringsKt;

public final class LiveSearchWatcher implements TextWatcher {

    public final LiveActivity activity;

    public LiveSearchWatcher(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String obj;
        if (s == null || (obj = s.toString()) == null) {
            obj = "";
        }
        // The query is stored at once, before the delayed search runs; null text counts as empty.
        String trim = StringsKt.trim(obj).toString();
        LiveActivity liveActivity = this.activity;
        liveActivity.searchQuery = trim;
        // Debounce: only the last change within 450 ms triggers a search
        liveActivity.uiHandler.removeCallbacksAndMessages("SEARCH_LIVE");
        liveActivity.uiHandler.postAtTime(new TaskRunnable(2, trim, liveActivity), "SEARCH_LIVE", SystemClock.uptimeMillis() + 450L);
    }
}
