/*
 * Debounces search typing for several screens, where kind selects the screen the target is cast
 * to. For most kinds, onTextChanged builds a query and returns if it equals the screen's stored
 * query. Otherwise it stores the query, clears pending work on the screen's handler and posts a
 * search runnable after a short delay, so only the last change in a burst searches. Kind 0 filters
 * an episode list and the default kind searches the streaming screen, both in afterTextChanged.
 * Kind 5 only reads the text.
 */
package app.core;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

import com.pribenia.flix.EpisodesJsonViewerActivity;
import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.KidsContentActivity;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.RetroRomCatalogActivity;
import com.pribenia.flix.SeriesActivity;
import com.pribenia.flix.StreamingBrowseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * No kind needs the text from before the change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            // Kind 0 does its filtering in afterTextChanged.
            case 0:
                return;
            case 1:
                // Null becomes "" and surrounding spaces are trimmed, so "cat " and "cat" count as
                // the same query.
                String obj = s != null ? s.toString() : null;
                if (obj != null) {
                    obj = StringsKt.trim(obj).toString();
                }
                if (obj == null) {
                    obj = "";
                }
                GoogleTvSearchActivity googleTvSearchActivity = (GoogleTvSearchActivity) this.target;
                if (obj.equals(googleTvSearchActivity.query)) {
                    return;
                }
                googleTvSearchActivity.query = obj;
                // Clears every callback and message on mainHandler, not only an earlier search. If
                // "a" then "ab" are typed within 160 ms, only the "ab" search runs, 160 ms after
                // the last change.
                googleTvSearchActivity.mainHandler.removeCallbacksAndMessages(null);
                googleTvSearchActivity.mainHandler.postDelayed(new DispatchRunnable2(16, googleTvSearchActivity, obj), 160L);
                return;
            case 2:
                String obj2 = s != null ? s.toString() : null;
                if (obj2 != null) {
                    obj2 = StringsKt.trim(obj2).toString();
                }
                if (obj2 == null) {
                    obj2 = "";
                }
                KidsContentActivity kidsContentActivity = (KidsContentActivity) this.target;
                if (obj2.equals(kidsContentActivity.lastQuery)) {
                    return;
                }
                kidsContentActivity.lastQuery = obj2;
                kidsContentActivity.searchHandler.removeCallbacksAndMessages(null);
                // Same pattern as kind 1, with a 120 ms delay on searchHandler.
                kidsContentActivity.searchHandler.postDelayed(new KidsRunnable(kidsContentActivity, obj2, 1), 120L);
                return;
            case 3:
                String str = "";
                // Movies keeps the text untrimmed, so "cat " differs from "cat" and starts a new
                // search.
                if (s != null && (str = s.toString()) == null) {
                    str = "";
                }
                MoviesActivity moviesActivity = (MoviesActivity) this.target;
                if (str.equals(moviesActivity.currentQuery)) {
                    return;
                }
                moviesActivity.currentQuery = str;
                moviesActivity.delayHandler.removeCallbacksAndMessages(null);
                moviesActivity.delayHandler.postDelayed(new MoviesTask(2, moviesActivity, str), 120L);
                return;
            case 4:
                String obj3 = s != null ? s.toString() : null;
                if (obj3 != null) {
                    obj3 = StringsKt.trim(obj3).toString();
                }
                if (obj3 == null) {
                    obj3 = "";
                }
                RetroRomCatalogActivity retroRomCatalogActivity = (RetroRomCatalogActivity) this.target;
                // There is no equality check here. Each change cancels only the previously posted
                // runnable, so other work on mainHandler survives, and then posts a new one 450 ms
                // out. dataSource keeps that runnable so the next change can remove it.
                DispatchRunnable dispatchRunnable = retroRomCatalogActivity.dataSource;
                if (dispatchRunnable != null) {
                    retroRomCatalogActivity.mainHandler.removeCallbacks(dispatchRunnable);
                }
                DispatchRunnable dispatchRunnable2 = new DispatchRunnable(13, retroRomCatalogActivity, obj3);
                retroRomCatalogActivity.dataSource = dispatchRunnable2;
                retroRomCatalogActivity.mainHandler.postDelayed(dispatchRunnable2, 450L);
                return;
            case 5:
                // appcompat's SearchView refreshes its query, its buttons and its hint from its own
                // text watcher; those members are private, so this copy leaves them to it.
                s.toString();
                return;
            // Series also keeps the text untrimmed, and debounces by 130 ms.
            case 6:
                String str2 = "";
                if (s != null && (str2 = s.toString()) == null) {
                    str2 = "";
                }
                SeriesActivity seriesActivity = (SeriesActivity) this.target;
                if (str2.equals(seriesActivity.searchQuery)) {
                    return;
                }
                seriesActivity.searchQuery = str2;
                seriesActivity.delayHandler.removeCallbacksAndMessages(null);
                seriesActivity.delayHandler.postDelayed(new ItemRunnable(seriesActivity, str2, 3), 130L);
                return;
            // Unlisted kinds have no work here; the default kind acts in afterTextChanged.
            default:
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                EpisodesJsonViewerActivity activity = (EpisodesJsonViewerActivity) this.target;
                // The query and each item both pass through normalizeText, and matching is a
                // substring test with ignoreCase false.
                String q = EpisodesJsonViewerActivity.normalizeText(String.valueOf(s));
                activity.getVisibleItems().clear();
                // A blank query shows only the first 30 items, e.g. items 0 to 29 of 45.
                if (StringsKt.isBlank(q)) {
                    activity.getVisibleItems().addAll(CollectionsKt.take(activity.getAllItems(), 30));
                } else {
                    List arrayList = activity.getAllItems();
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (StringsKt.contains(EpisodesJsonViewerActivity.normalizeText((String) next), q, false)) {
                            arrayList2.add(next);
                        }
                    }
                    activity.getVisibleItems().addAll(arrayList2);
                }
                // The adapter must be set before text changes; otherwise this throws for the unset
                // "adapter" property.
                ArrayAdapter arrayAdapter = activity.adapter;
                if (arrayAdapter != null) {
                    arrayAdapter.notifyDataSetChanged();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            // These kinds act in onTextChanged.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return;
            default:
                StreamingBrowseActivity streamingBrowseActivity = (StreamingBrowseActivity) this.target;
                // normalizeText gets null when there is no text, and areEqual compares nulls
                // safely. query and lastQuery both take the new value before a DispatchRunnable
                // kind 22 is posted 220 ms out.
                String normalized = streamingBrowseActivity.normalizeText(s != null ? s.toString() : null);
                if (Intrinsics.areEqual(normalized, streamingBrowseActivity.query)) {
                    return;
                }
                streamingBrowseActivity.query = normalized;
                streamingBrowseActivity.lastQuery = normalized;
                Handler handler = streamingBrowseActivity.mainHandler;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new DispatchRunnable(22, streamingBrowseActivity, normalized), 220L);
                return;
        }
    }
}
