/*
 * Bundles several unrelated background and UI jobs behind one Runnable, chosen by kind, and
 * carries their inputs in four untyped slots. Each constructor fixes the slot layout its kind
 * expects, and run() casts the slots back, so a kind paired with the wrong argument types fails
 * with ClassCastException. Kind 0 loads and filters catalog categories and then hands them to the
 * UI thread. Kinds 1, 2 and 5 and the default branch advance the splash and login flows. Kind 3
 * updates the player's category panel, and kind 4 saves a poster to the disk cache and clears its
 * pending marker.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.InitialSplashActivity;
import com.pribenia.flix.IptvHelpers;
import com.pribenia.flix.LoginActivity;
import com.pribenia.flix.PlayerActivityTv;
import com.pribenia.flix.PosterDiskCache;
import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.SplashActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class DispatchTask implements Runnable {

    // Selects which of the bundled tasks run() performs.
    public final int kind;
    /**
     * The activity or view the task acts on; run() casts it to a different type for each kind.
     */
    public final KeyEvent.Callback target;
    /**
     * Slot meanings change with the kind; for kind 3, for example, arg1 is the group name to
     * select, arg2 the player activity, arg3 the new category list and arg4 the adapter.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    /**
     * Takes the kind explicitly, while the other constructors fix kinds 3, 6 and 5. Kinds 0, 1, 2
     * and 4 have no dedicated constructor, so their slots are filled here in the layout each
     * branch of run() casts to.
     */
    public DispatchTask(Activity target, String arg1, Object arg2, Object arg3, Object arg4, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    /**
     * Fixes kind 3. The parameter order differs from the slot order, so arg1, the group to select,
     * is passed last.
     */
    public DispatchTask(FrameLayout target, PlayerActivityTv arg2, ArrayList arg3, CategoryAdapter arg4, String arg1) {
        this.kind = 3;
        this.target = target;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg1 = arg1;
    }

    /**
     * Fixes kind 6, which run() handles in its default branch; the TextView goes to arg4 and the
     * ProgressBar to arg3, matching the casts there.
     */
    public DispatchTask(SplashActivity target, SplashConfig arg1, SharedPreferences arg2, TextView arg4, ProgressBar arg3) {
        this.kind = 6;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg4 = arg4;
        this.arg3 = arg3;
    }

    /**
     * Fixes kind 5 and keeps the SplashConfig in arg2 and the first String in arg1, the order
     * onMacLoginResult receives them in.
     */
    public DispatchTask(SplashActivity target, SplashConfig arg2, String arg1, String arg3, String arg4) {
        this.kind = 5;
        this.target = target;
        this.arg2 = arg2;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public final void run() {
        final Object param2 = arg2;
        final Object param1 = arg1;
        final Object host = target;
        final Object param3 = arg3;
        final Object param4 = arg4;
        switch (kind) {
            case 0: {
                final String section = (String) param1;
                final Premium4UnifiedActivity activity = (Premium4UnifiedActivity) host;
                CatalogDatabase db = new CatalogDatabase(activity);
                List raw;
                List merged;
                try {
                    // Each section picks its source list. For movies and series the list* query is
                    // preferred, and the get* query is a fallback used only when the first one
                    // returns an empty list.
                    switch (section) {
                        case "movies":
                            List<String> movies = db.listMovieCategories();
                            merged = movies.isEmpty() ? db.getMovieCategories() : movies;
                            break;
                        case "series":
                            List<String> series = db.listSeriesCategories();
                            merged = series.isEmpty() ? db.getMergedCategories() : series;
                            break;
                        case "anime":
                            // Anime has no source of its own: it reuses the series categories and
                            // keeps those whose normalized name contains a keyword. The match is
                            // case-sensitive and runs on the normalized name, but the raw name is
                            // what gets kept.
                            List<String> animeSeries = db.listSeriesCategories();
                            List<String> source = animeSeries.isEmpty() ? db.getMergedCategories() : animeSeries;
                            ArrayList filtered = new ArrayList();
                            for (Object item : source) {
                                String name = (String) item;
                                String key = DrawableUtils.normalizeCategoryName(name);
                                if (StringsKt.contains(key, "anime", false)
                                        || StringsKt.contains(key, "animes", false)
                                        || StringsKt.contains(key, "animacao japonesa", false)
                                        || StringsKt.contains(key, "crunchyroll", false)
                                        || StringsKt.contains(key, "otaku", false)) {
                                    filtered.add(item);
                                }
                            }
                            merged = CollectionsKt.distinct(filtered);
                            break;
                        case "kids":
                            List<String> kidsMovies = db.listMovieCategories();
                            List<String> kidsMovieSource = kidsMovies.isEmpty() ? db.getMovieCategories() : kidsMovies;
                            List<String> kidsSeries = db.listSeriesCategories();
                            List<String> kidsSeriesSource = kidsSeries.isEmpty() ? db.getMergedCategories() : kidsSeries;
                            // Kids joins the movie and series sources, movies first, and keeps the
                            // entries isKidsCategory accepts; distinct drops names found in both.
                            List<String> kidsSource = CollectionsKt.plus(kidsMovieSource, kidsSeriesSource);
                            ArrayList kidsCategories = new ArrayList();
                            for (Object item : kidsSource) {
                                String name = (String) item;
                                if (CatalogDatabase.Companion.isKidsCategory(name)) {
                                    kidsCategories.add(item);
                                }
                            }
                            merged = CollectionsKt.distinct(kidsCategories);
                            break;
                        case "live":
                            merged = db.getLiveCategories();
                            break;
                        // An unknown section yields an empty list rather than failing.
                        default:
                            raw = EmptyList.INSTANCE;
                            merged = raw;
                            break;
                    }
                    // Blank names are dropped and duplicates removed in first-occurrence order,
                    // e.g. ["Drama", " ", "Action", "Drama"] becomes ["Drama", "Action"].
                    ArrayList nonBlank = new ArrayList();
                    for (Object item : merged) {
                        String name = (String) item;
                        if (!StringsKt.isBlank(name)) {
                            nonBlank.add(item);
                        }
                    }
                    merged = CollectionsKt.distinct(nonBlank);
                } catch (Exception e) {
                    merged = EmptyList.INSTANCE;
                }
                // buildCategoryList runs on the current thread. Only the view update is posted
                // through runOnUiThread, carrying the dialog, progress bar and layout from arg2 to
                // arg4.
                ArrayList<String> finalCategories = DrawableUtils.buildCategoryList(activity, section, merged);
                activity.runOnUiThread(new MultiTaskRunnable(activity, (Dialog) param2, finalCategories, (ProgressBar) param3, (LinearLayout) param4, section, 0));
                return;
            }
            case 1: {
                final SplashConfig local = (SplashConfig) param4;
                final String target = (String) param1;
                final InitialSplashActivity splashActivity = (InitialSplashActivity) host;
                // Navigation happens only while the splash reports itself active and is neither
                // finishing nor destroyed; otherwise the task does nothing.
                if (InitialSplashActivity.isActive(splashActivity)) {
                    if (!splashActivity.isFinishing() && !splashActivity.isDestroyed()) {
                        // The expiration text comes from the SplashConfig in arg4, and arg2 and
                        // arg3 are passed through unchanged.
                        String source = local.expirationText;
                        InitialSplashActivity.continueLogin(splashActivity, target, (String) param2, (String) param3, source);
                    }
                    return;
                }
                return;
            }
            case 2: {
                final String expired = (String) param4;
                final String password = (String) param3;
                final String dns = (String) param1;
                final InitialSplashActivity splashActivity = (InitialSplashActivity) host;
                if (InitialSplashActivity.isActive(splashActivity)) {
                    if (!splashActivity.isFinishing() && !splashActivity.isDestroyed()) {
                        // Sends the user to login with the known values prefilled and with flags
                        // marking a forced, expired session. 67108864 and 268435456 are
                        // Intent.FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(splashActivity, LoginActivity.class)
                                .putExtra("force_clean_login", true)
                                .putExtra("session_expired", true)
                                .putExtra("prefill_dns", dns)
                                .putExtra("prefill_user", (String) param2)
                                .putExtra("prefill_pass", password)
                                .putExtra("prefill_vencimento", expired)
                                .addFlags(67108864 | 268435456);
                        splashActivity.startActivity(intent);
                        // The splash finishes right after starting login, so it does not stay
                        // underneath it.
                        splashActivity.finish();
                    }
                    return;
                }
                return;
            }
            case 3: {
                final String groupName = (String) param1;
                final FrameLayout container = (FrameLayout) host;
                final CategoryAdapter validCategories = (CategoryAdapter) param4;
                final int defaultSeq = PlayerActivityTv.defaultSeq;
                // 0 is View.VISIBLE; while the container is hidden, the whole update is skipped.
                if (container.getVisibility() == 0) {
                    final PlayerActivityTv playerActivityTv = (PlayerActivityTv) param2;
                    // The player's category list is replaced in place with the new entries rather
                    // than being reassigned.
                    playerActivityTv.categories.clear();
                    ArrayList categories = playerActivityTv.categories;
                    final ArrayList newCategories = (ArrayList) param3;
                    categories.addAll(newCategories);
                    // Finds the first category equal to groupName, ignoring case. For example,
                    // ["News", "Sports"] with "sports" gives 1, and no match gives -1, which falls
                    // back to the first row.
                    int index = 0;
                    Iterator iterator = newCategories.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        Object next = iterator.next();
                        if (StringsKt.equals((String) next, groupName, true)) {
                            break;
                        }
                        ++index;
                    }
                    if (index < 0) {
                        index = 0;
                    }
                    // The same index drives the scroll target, the adapter highlight and the
                    // scroll below, so all three point at the same row.
                    playerActivityTv.scrollTarget = index;
                    validCategories.selectedPosition = index;
                    validCategories.notifyDataSetChanged();
                    RecyclerView recyclerView = playerActivityTv.categoryList;
                    RecyclerView.LayoutManager layoutManager = null;
                    if (recyclerView != null) {
                        layoutManager = recyclerView.getLayoutManager();
                    }
                    LinearLayoutManager linearLayoutManager = null;
                    if (layoutManager instanceof LinearLayoutManager) {
                        linearLayoutManager = (LinearLayoutManager) layoutManager;
                    }
                    // Scrolling happens only when the list exists and uses a LinearLayoutManager;
                    // the row is placed dp(80) from the list's start edge.
                    if (linearLayoutManager != null) {
                        linearLayoutManager.scrollToPositionWithOffset(index, playerActivityTv.dp(80));
                    }
                    playerActivityTv.refreshCategoryPanel();
                    playerActivityTv.navigationState = 1;
                    playerActivityTv.updateQualityViews();
                }
                return;
            }
            case 4: {
                final String posterKey = (String) param1;
                final String posterUrl = (String) param2;
                final File file = (File) param4;
                final String pendingKey = (String) param3;
                final Premium4UnifiedActivity premiumActivity = (Premium4UnifiedActivity) host;
                // pendingKeys holds the keys of saves in progress. pendingKey is removed in
                // finally, so it is released whether the save succeeds or throws.
                ConcurrentHashMap pending = PosterDiskCache.pendingKeys;
                try {
                    // The callback is posted to mainHandler only after a successful save; an
                    // exception is swallowed and no callback is posted.
                    PosterDiskCache.savePoster(premiumActivity, posterKey, posterUrl);
                    PosterDiskCache.mainHandler.post(new DispatchRunnable(1, premiumActivity, file));
                } catch (Exception ignored) {
                } finally {
                    pending.remove(pendingKey);
                }
                return;
            }
            case 5: {
                final String result = (String) param3;
                final String expiry = (String) param4;
                // Forwards the slots to onMacLoginResult in the order host, config, arg1, arg3,
                // arg4.
                SplashActivity.onMacLoginResult((SplashActivity) host, (SplashConfig) param2, (String) param1, result, expiry);
                return;
            }
            // Handles kind 6 and any kind outside 0 to 5, starting the splash progress task with
            // the config, preferences and views from the slots.
            default: {
                final TextView message = (TextView) param4;
                final ProgressBar progressView = (ProgressBar) param3;
                final SplashActivity context = (SplashActivity) host;
                final SplashConfig config = (SplashConfig) param1;
                final SharedPreferences sharedPreferences = (SharedPreferences) param2;
                SplashActivity.startProgressTask(context, config, sharedPreferences, message, progressView);
                return;
            }
        }
    }
}
