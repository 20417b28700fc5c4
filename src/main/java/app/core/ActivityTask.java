/*
 * Carries one of three deferred jobs for a screen and runs the chosen one when executed as a
 * Runnable. Each constructor fixes mode and the activity it targets. run casts target and payload
 * back to the types that constructor accepted, so a mode and its constructor must stay paired.
 * Mode 0 applies a finished search to the search screen. Mode 1 looks up live channels in the
 * catalog database and hands the filtered list back to the player on the UI thread. Mode 2 passes
 * an episode list on to the series details screen.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.PlayerActivityTv;
import com.pribenia.flix.SeriesDetailsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityTask implements Runnable {
    /**
     * Picks the branch in run: 0 applies search results, 1 runs the live channel lookup, and any
     * other value runs the episode warm-up.
     */
    public final int mode;
    /**
     * Sequence number supplied by the caller; mode 0 compares it with the screen's searchVersion,
     * while modes 1 and 2 pass it on unchanged.
     */
    public final int tag;
    public final Activity target;
    public final String query;
    /**
     * Holds a String in mode 1 and an ArrayList in modes 0 and 2; run casts it without checking,
     * so a mismatched payload fails with ClassCastException.
     */
    public final Serializable payload;

    /**
     * Mode 1: str is the key for the grouped-name lookup and str2 is the substring used by the
     * fallback scan.
     */
    public ActivityTask(PlayerActivityTv playerActivityTv, String str, String str2, int i) {
        this.mode = 1;
        this.target = playerActivityTv;
        this.query = str;
        this.payload = str2;
        this.tag = i;
    }

    public ActivityTask(SeriesDetailsActivity seriesDetailsActivity, ArrayList arrayList, String str, int i) {
        this.mode = 2;
        this.target = seriesDetailsActivity;
        this.payload = arrayList;
        this.query = str;
        this.tag = i;
    }

    public ActivityTask(int i, GoogleTvSearchActivity googleTvSearchActivity, String str, ArrayList arrayList) {
        this.mode = 0;
        this.tag = i;
        this.target = googleTvSearchActivity;
        this.query = str;
        this.payload = arrayList;
    }

    @Override
    public final void run() {
        int i = this.tag;
        String str = this.query;
        Activity activity = this.target;
        Serializable serializable = this.payload;
        switch (this.mode) {
            case 0:
                GoogleTvSearchActivity googleTvSearchActivity = (GoogleTvSearchActivity) activity;
                // Stale results are dropped: they apply only when both the tag and the query still
                // match the screen's latest search, so an older search that finishes late changes
                // nothing.
                if (i == googleTvSearchActivity.searchVersion && str.equals(googleTvSearchActivity.query)) {
                    // This branch touches views directly, so it must run on the main thread; the
                    // screen's own list and the adapter's items both receive the same results,
                    // keeping their size and order equal.
                    googleTvSearchActivity.results.clear();
                    ArrayList list = (ArrayList) serializable;
                    googleTvSearchActivity.results.addAll(list);
                    SearchResultAdapter searchResultAdapter = googleTvSearchActivity.searchAdapter;
                    if (searchResultAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                        throw null;
                    }
                    // Selection is reset to -1 before the data changes, since a previous index may
                    // lie beyond the end of the new list.
                    searchResultAdapter.selectedPosition = -1;
                    searchResultAdapter.notifyDataSetChanged();
                    SearchResultAdapter searchResultAdapter2 = googleTvSearchActivity.searchAdapter;
                    if (searchResultAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                        throw null;
                    }
                    searchResultAdapter2.items.clear();
                    searchResultAdapter2.items.addAll(list);
                    searchResultAdapter2.notifyDataSetChanged();
                    GridView gridView = googleTvSearchActivity.resultsGrid;
                    if (gridView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gridResultados");
                        throw null;
                    }
                    SearchResultAdapter searchResultAdapter3 = googleTvSearchActivity.searchAdapter;
                    if (searchResultAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchAdapter");
                        throw null;
                    }
                    gridView.setAdapter(searchResultAdapter3);
                    TextView textView = googleTvSearchActivity.hintText;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtHint");
                        throw null;
                    }
                    // Example: 0 results shows the no-result message, and 12 results shows "12
                    // resultados encontrados".
                    textView.setText(list.isEmpty() ? "Nenhum resultado encontrado" : list.size() + " resultados encontrados");
                    View view = googleTvSearchActivity.resultsGrid;
                    if (view != null) {
                        // The follow-up SearchViewTask is queued on the grid's message queue, so
                        // it runs after this method returns rather than in the middle of the
                        // update.
                        view.post(new SearchViewTask(googleTvSearchActivity, 2));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("gridResultados");
                        throw null;
                    }
                }
                return;
            case 1:
                PlayerActivityTv playerActivityTv = (PlayerActivityTv) activity;
                String str2 = (String) serializable;
                int i2 = PlayerActivityTv.defaultSeq;
                List emptyList;
                try {
                    CatalogDatabase catalogDatabase = new CatalogDatabase(playerActivityTv);
                    // Tries the database's grouped lookup by query first; a non-empty result is
                    // used as is, with no 600 cap.
                    emptyList = catalogDatabase.listLiveGroupedByName(str);
                    if (emptyList.isEmpty()) {
                        ArrayList loadLiveChannels = catalogDatabase.loadLiveChannels();
                        ArrayList arrayList = new ArrayList();
                        Iterator it = loadLiveChannels.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            // Names are lowercased with the default locale, but the contains check
                            // is case-sensitive, so str2 matches only where it is already
                            // lowercase; "sport" matches "Sports HD" but "Sport" does not.
                            String lowerCase = ((Channel) next).name.toLowerCase(Locale.getDefault());
                            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                            if (kotlin.text.StringsKt.contains(lowerCase, str2, false)) {
                                arrayList.add(next);
                            }
                        }
                        // Keeps at most the first 600 matches, in load order.
                        emptyList = kotlin.collections.CollectionsKt.take(arrayList, 600);
                    }
                } catch (Exception unused) {
                    try {
                        ArrayList loadLiveChannels2 = new CatalogDatabase(playerActivityTv).loadLiveChannels();
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it2 = loadLiveChannels2.iterator();
                        while (it2.hasNext()) {
                            Object next2 = it2.next();
                            String lowerCase2 = ((Channel) next2).name.toLowerCase(Locale.getDefault());
                            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                            if (kotlin.text.StringsKt.contains(lowerCase2, str2, false)) {
                                arrayList2.add(next2);
                            }
                        }
                        emptyList = kotlin.collections.CollectionsKt.take(arrayList2, 600);
                    } catch (Exception unused2) {
                        // If the scan fails as well, an empty list is delivered, so the player
                        // still receives a callback.
                        emptyList = EmptyList.INSTANCE;
                    }
                }
                // filterStreams runs on the current thread; only the TaskRunner (mode 8), which
                // delivers the filtered list and the tag, runs on the UI thread.
                playerActivityTv.runOnUiThread(new TaskRunner(i, playerActivityTv, playerActivityTv.filterStreams(emptyList), 8));
                return;
            default:
                ArrayList list2 = (ArrayList) serializable;
                // Default branch: hands the episode list, query and tag straight to the series
                // screen's warmEpisodeInfo.
                SeriesDetailsActivity.warmEpisodeInfo((SeriesDetailsActivity) activity, list2, str, i);
                return;
        }
    }
}
