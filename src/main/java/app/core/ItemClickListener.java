/*
 * Single item-click listener for several list screens: kind selects the screen, and activity must
 * be the matching activity class or the cast fails. Kind 0 filters the JSON shown by the episode
 * viewer down to the clicked entry. Kinds 1, 3 and 4 forward the clicked position at once, while
 * kind 2 and the default case forward it only once SystemClock.elapsedRealtime has reached a time
 * stored on the activity, which drops clicks that come too soon.
 */
package app.core;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pribenia.flix.EpisodesJsonViewerActivity;
import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.RecordingsActivity;
import com.pribenia.flix.RetroRomCatalogActivity;
import com.pribenia.flix.SeriesActivity;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Activity activity;

    public ItemClickListener(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Activity activity = this.activity;
        switch (this.kind) {
            case 0:
                EpisodesJsonViewerActivity episodesJsonViewerActivity = (EpisodesJsonViewerActivity) activity;
                // The clicked label comes from the activity's visible items at the same position,
                // so that list must line up with the adapter's rows.
                String str = (String) episodesJsonViewerActivity.getVisibleItems().get(i);
                try {
                    // Every array entry whose label equals the clicked one is collected, so
                    // duplicate matches are all kept.
                    JSONArray jSONArray = new JSONArray(episodesJsonViewerActivity.getCurrentJson());
                    JSONArray jSONArray2 = new JSONArray();
                    int length = jSONArray.length();
                    for (int i2 = 0; i2 < length; i2++) {
                        JSONObject optJSONObject = jSONArray.optJSONObject(i2);
                        if (optJSONObject != null) {
                            // Objects are matched by the activity's itemLabel for their index,
                            // other entries by their trimmed text, so " A " matches a click on A
                            // and is collected as "A".
                            if (Intrinsics.areEqual(episodesJsonViewerActivity.itemLabel(optJSONObject, i2), str)) {
                                jSONArray2.put(optJSONObject);
                            }
                        } else {
                            Object opt = jSONArray.opt(i2);
                            String raw;
                            String Q;
                            if (opt != null && (raw = opt.toString()) != null) {
                                Q = kotlin.text.StringsKt.trim(raw).toString();
                            } else {
                                Q = null;
                            }
                            if (Q == null) {
                                Q = "";
                            }
                            if (Q.equals(str)) {
                                jSONArray2.put(Q);
                            }
                        }
                    }
                    TextView textView = episodesJsonViewerActivity.jsonBox;
                    if (textView != null) {
                        // Matches are shown as JSON indented by two spaces; an empty result shows
                        // a not-found message instead of [].
                        textView.setText(jSONArray2.length() > 0 ? jSONArray2.toString(2) : "Nada encontrado");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("jsonBox");
                        throw null;
                    }
                } catch (Exception e) {
                    // A current JSON that is not an array, or any other failure above, shows the
                    // exception message in the same box.
                    TextView textView2 = episodesJsonViewerActivity.jsonBox;
                    if (textView2 != null) {
                        textView2.setText("Erro: " + e.getMessage());
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("jsonBox");
                    throw null;
                }
            case 1:
                int i3 = GoogleTvSearchActivity.defaultZero;
                ((GoogleTvSearchActivity) activity).openResult(i);
                return;
            case 2:
                // Clicks before the stored time are ignored; elapsedRealtime counts milliseconds
                // since boot.
                if (SystemClock.elapsedRealtime() >= ((MoviesActivity) activity).debounceNanoTime) {
                    ((MoviesActivity) activity).openPlayer(i);
                    return;
                }
                return;
            case 3:
                int i5 = RecordingsActivity.INITIAL_INDEX;
                ((RecordingsActivity) activity).openItem(i);
                return;
            case 4:
                int i6 = RetroRomCatalogActivity.initialIndex;
                ((RetroRomCatalogActivity) activity).onGameClicked(i);
                return;
            default:
                int i7 = SeriesActivity.DEFAULT_INDEX;
                // Same guard as the movies case, using the series activity's stored time.
                if (SystemClock.elapsedRealtime() >= ((SeriesActivity) activity).lastTouchTime) {
                    ((SeriesActivity) activity).abrirEpisodios(i);
                    return;
                }
                return;
        }
    }
}
