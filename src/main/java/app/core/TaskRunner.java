/*
 * A single Runnable that carries many small deferred jobs, with the branch chosen by kind; each
 * instance holds a target object, a payload and an int. In most kinds the int is a request
 * generation, checked against a counter on the target so that results from an older request are
 * dropped; in others it is a service start id or a drawable resource id. Background kinds do their
 * slow work and then post a follow-up to the main thread, such as kind 15 posting kind 16 with the
 * same generation. Every kind casts target and payload to fixed types, so building a runner with
 * mismatched objects throws ClassCastException when it runs.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.KidsContentActivity;
import com.pribenia.flix.M3UCacheService;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.PlayerActivityTv;
import com.pribenia.flix.Premium4UnifiedActivity;
import com.pribenia.flix.SeriesActivity;
import com.pribenia.flix.SharedPlayerManager;
import com.pribenia.flix.StreamingBrowseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRunner implements Runnable {
    /**
     * Picks the branch in run(); 0 to 15 have their own cases, and any other value, including 16,
     * takes the default branch.
     */
    public final int kind;
    /**
     * Compared with a counter in kinds 3, 5, 7, 10, 11, 12, 13 and the default; used as a startId
     * in kind 6, as a drawable resource id in kinds 9 and 14, and passed on unchanged in kinds 0,
     * 1, 2 and 8.
     */
    public final int generation;
    public final Object target;
    public final Object payload;

    /**
     * The public constructors differ only in argument order and in the declared type of target;
     * all four store the same fields.
     */
    public TaskRunner(Object target, Object payload, int generation, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.generation = generation;
    }

    public TaskRunner(int generation, Activity target, Object payload, int kind) {
        this.kind = kind;
        this.generation = generation;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 11: applies a freshly loaded category list to a SeriesActivity on the UI thread, then
     * resets the selection to the first category.
     */
    private final void refreshCategories() {
        int gen = this.generation;
        SeriesActivity activity = (SeriesActivity) this.target;
        ArrayList categories = (ArrayList) this.payload;
        // Stale check: if another load started after this one, the counter has moved on and this
        // result is dropped, e.g. generation 3 against counter 4 returns here.
        if (gen != activity.requestCounter.get()) {
            return;
        }
        // The three fixed entries always come first, so loaded categories start at index 3.
        activity.categories.clear();
        activity.categories.add("Todos");
        activity.categories.add("Continuar assistindo");
        activity.categories.add("\u2b50 Favoritos");
        activity.categories.addAll(categories);
        // Per-category items, pending loads and the LRU cache all belong to the old list, so they
        // are cleared before the new one is shown.
        activity.itemMap.clear();
        activity.pendingLoads.clear();
        // The cache is cleared while holding its own monitor rather than unguarded.
        synchronized (activity.lruCache) {
            activity.lruCache.clear();
        }
        BaseAdapter adapter = activity.categoriasAdapter;
        if (adapter == null) {
            // Kotlin's lateinit check: it throws UninitializedPropertyAccessException, so the
            // following throw is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("categoriasAdapter");
            throw null;
        }
        adapter.notifyDataSetChanged();
        activity.selectedCategoryIndex = 0;
        String first = (String) kotlin.collections.CollectionsKt.getOrNull(activity.categories, 0);
        if (first == null) {
            first = "";
        }
        activity.lastCategory = first;
        ListView list = activity.listCategorias;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
            throw null;
        }
        list.setSelection(0);
        activity.selectCategory(0);
        View listView = activity.listCategorias;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
            throw null;
        }
        listView.requestFocus();
        ArrayList snapshot = activity.categories;
        // Hands the activity's own categories list, not a copy, to a kind-14 DispatchRunnable on
        // the IO executor.
        activity.getIoExecutor().execute(new DispatchRunnable(14, snapshot, activity));
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                AssetFileLoader forwarder = (AssetFileLoader) this.target;
                // The payload must be Serializable; the generation is passed to the listener as
                // its int argument.
                forwarder.listener.onResult(this.generation, (Serializable) this.payload);
                return;
            }
            case 1: {
                DrmSessionEventListener listener = (DrmSessionEventListener) this.payload;
                int i = this.generation;
                DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher) this.target;
                // Here the int field carries the state argument of onDrmSessionAcquired, while the
                // window index and media period id come from the dispatcher.
                listener.onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, i);
                return;
            }
            case 2: {
                KidsContentActivity activity = (KidsContentActivity) this.target;
                String originalQuery = (String) this.payload;
                int moviesCount = 0;
                try {
                    CatalogDatabase repo = activity.repo;
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    int m = repo.countSearchKidsMovies(originalQuery);
                    CatalogDatabase repo2 = activity.repo;
                    if (repo2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    // The total is stored only after both counts succeed, so a failure in either
                    // count, including an uninitialized repo, leaves it at 0; e.g. 12 movies and 5
                    // series give 17.
                    moviesCount = m + repo2.countSearchKidsSeries(originalQuery);
                } catch (Exception ignored) {
                }
                // Loads the first page, offset 0 and pageSize items, then posts the results and
                // count to the main handler under the same generation.
                List items = activity.loadPage(0, activity.pageSize, originalQuery);
                activity.mainHandler.post(new com.pribenia.flix.SearchResultTask(this.generation, activity, originalQuery, items, moviesCount));
                return;
            }
            case 3: {
                KidsContentActivity activity = (KidsContentActivity) this.target;
                int currentRequest = activity.requestCounter.get();
                // Kind 3 also does nothing once the activity is no longer active, so a closed
                // screen is never updated.
                if (this.generation != currentRequest || !activity.isActive) {
                    return;
                }
                KidsPage result = (KidsPage) this.payload;
                ArrayList records = result.items;
                ArrayList loaded = new ArrayList(CollectionsKt.collectionSizeOrDefault(records, 10));
                for (ItemData record : (ArrayList<ItemData>) records) {
                    // Each ItemData record from the page is wrapped in a GameEntry for the
                    // adapter.
                    loaded.add(new GameEntry(record));
                }
                activity.totalCount = result.total;
                int size = loaded.size();
                activity.loadedCount = size;
                // The end counts as reached unless the page reports more items and fewer than the
                // total are loaded: total 50 with 20 loaded and hasMore gives false, while 50 of
                // 50 gives true.
                activity.endReached = !(result.hasMore && size < activity.totalCount);
                activity.items.clear();
                activity.items.addAll(loaded);
                KidsContentAdapter adapter = activity.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                adapter.replaceItems(loaded);
                activity.refreshFooter();
                // Focus handling is best effort; any failure here, including an uninitialized
                // grid, is swallowed after the items are already shown.
                try {
                    GridView grid = activity.grid;
                    if (grid == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    grid.setSelection(0);
                    View gridView = activity.grid;
                    if (gridView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    gridView.requestFocus();
                    return;
                } catch (Exception ignored2) {
                    return;
                }
            }
            case 4:
                // media3's ListenerSet queues its own events; its listener holders are private, so
                // this copy of its lambda leaves the dispatch to it.
                return;
            case 5: {
                ItemViewTag guard = (ItemViewTag) this.target;
                // Runs the callback only while the tagged view is still bound to the same stream
                // id; a view rebound to another stream in the meantime skips it.
                if (guard.boundStreamId == this.generation) {
                    ((kotlin.jvm.functions.Function0) this.payload).invoke();
                    return;
                }
                return;
            }
            case 6: {
                M3UCacheService service = (M3UCacheService) this.target;
                Intent intent = (Intent) this.payload;
                int startId = this.generation;
                try {
                    try {
                        // Priority 10 is Android's background thread priority; if it cannot be
                        // set, the sync still runs.
                        android.os.Process.setThreadPriority(10);
                    } catch (Exception ignored3) {
                    }
                    // Any exception from runSync propagates only after the finally block has done
                    // its cleanup.
                    service.runSync(intent);
                    return;
                } finally {
                    // Cleared first so that a later start can launch a new worker even if the
                    // calls below fail.
                    service.workerStarted.set(false);
                    try {
                        if (Build.VERSION.SDK_INT >= 24) {
                            ServiceHelper.removeForeground(service);
                        } else {
                            service.stopForeground(true);
                        }
                    } catch (Exception ignored4) {
                    }
                    // stopSelfResult stops the service only if startId is still its most recent
                    // start, so a newer start request keeps it running.
                    service.stopSelfResult(startId);
                }
            }
            case 7: {
                int gen2 = this.generation;
                MoviesActivity activity2 = (MoviesActivity) this.target;
                List list = (List) this.payload;
                // Same rebuild as refreshCategories but for MoviesActivity, checked against
                // preloadSequence instead of a request counter.
                if (gen2 != activity2.preloadSequence.get()) {
                    return;
                }
                activity2.categories.clear();
                activity2.categories.add("Todos");
                activity2.categories.add("Continuar assistindo");
                activity2.categories.add("\u2b50 Favoritos");
                activity2.categories.addAll(list);
                activity2.imagesByCategory.clear();
                activity2.metadataSessionCache.clear();
                synchronized (activity2.categoryCache) {
                    activity2.categoryCache.clear();
                }
                BaseAdapter adapter2 = activity2.categoriesAdapter;
                if (adapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriasAdapter");
                    throw null;
                }
                adapter2.notifyDataSetChanged();
                activity2.selectedCategoryIndex = 0;
                String first2 = (String) kotlin.collections.CollectionsKt.getOrNull(activity2.categories, 0);
                if (first2 == null) {
                    first2 = "";
                }
                activity2.currentCategoryName = first2;
                ListView list2 = activity2.categoriesList;
                if (list2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                    throw null;
                }
                list2.setSelection(0);
                activity2.selectCategory(0);
                View listView2 = activity2.categoriesList;
                if (listView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                    throw null;
                }
                listView2.requestFocus();
                ArrayList categories = activity2.categories;
                // Passes the live categories list to a kind-9 TaskRunnable3 on the IO executor.
                activity2.getIoExecutor().execute(new TaskRunnable3(9, categories, activity2));
                return;
            }
            case 8: {
                Object obj3 = this.payload;
                PlayerActivityTv.applySearchResults(this.generation, (PlayerActivityTv) this.target, (List) obj3);
                return;
            }
            case 9: {
                ImageButton imageButton = (ImageButton) this.target;
                int i6 = this.generation;
                Premium4UnifiedActivity activity3 = (Premium4UnifiedActivity) this.payload;
                try {
                    // The int field is a drawable resource id here; Glide sizes it to 112 by 52 dp
                    // with fitCenter and no animation.
                    com.bumptech.glide.Glide.with(imageButton).load(Integer.valueOf(i6)).apply(((com.bumptech.glide.request.RequestOptions) ((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().override(activity3.dp(112), activity3.dp(52))).fitCenter()).dontAnimate())
                            .into(imageButton);
                } catch (Exception e) {
                    try {
                        // Fallback when Glide throws; a second failure leaves the button
                        // unchanged.
                        imageButton.setImageResource(i6);
                    } catch (Exception e2) {
                    }
                }
                return;
            }
            case 10: {
                Drawable drawable = (Drawable) this.payload;
                Premium4UnifiedActivity activity4 = (Premium4UnifiedActivity) this.target;
                int i8 = activity4.backgroundGeneration;
                int i9 = this.generation;
                // Drops the transition if a newer background request has changed
                // backgroundGeneration.
                if (i9 != i8) {
                    return;
                }
                try {
                    View view = activity4.bgRootNext;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgRootNext");
                        throw null;
                    }
                    // Cancels any running animations on both layers so that their end actions do
                    // not fight this one.
                    view.animate().cancel();
                    View view2 = activity4.bgRoot;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgRoot");
                        throw null;
                    }
                    view2.animate().cancel();
                    View view3 = activity4.bgRootNext;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgRootNext");
                        throw null;
                    }
                    view3.setAlpha(1.0f);
                    View view4 = activity4.bgRootNext;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgRootNext");
                        throw null;
                    }
                    // The next layer starts fully opaque and 72 dp to the right, then slides to 0
                    // over 520 ms, and CatalogFocusTask runs at the end with the same generation.
                    view4.setTranslationX(activity4.dp(72));
                    View view5 = activity4.bgRootNext;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bgRootNext");
                        throw null;
                    }
                    view5.animate().translationX(0.0f).setDuration(520L).withEndAction(new CatalogFocusTask(i9, activity4)).start();
                    return;
                } catch (Exception e4) {
                    try {
                        // The drawable payload is used only on this fallback path: it is set
                        // straight onto bgRoot, bgRoot is reset to opaque with no offset, and the
                        // next layer is hidden.
                        ImageView view6 = activity4.bgRoot;
                        if (view6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bgRoot");
                            throw null;
                        }
                        view6.setImageDrawable(drawable);
                        View view7 = activity4.bgRoot;
                        if (view7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bgRoot");
                            throw null;
                        }
                        view7.setAlpha(1.0f);
                        View view8 = activity4.bgRoot;
                        if (view8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bgRoot");
                            throw null;
                        }
                        view8.setTranslationX(0.0f);
                        View view9 = activity4.bgRootNext;
                        if (view9 != null) {
                            view9.setAlpha(0.0f);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("bgRootNext");
                            throw null;
                        }
                    } catch (Exception e5) {
                        return;
                    }
                }
            }
            case 11: {
                refreshCategories();
                return;
            }
            case 12: {
                com.pribenia.flix.SeriesPosterAdapter adapter3 = (com.pribenia.flix.SeriesPosterAdapter) this.target;
                String posterUrl = (String) this.payload;
                String resolved = "";
                try {
                    try {
                        // A failed lookup or normalization leaves resolved as "", which the blank
                        // check below then skips.
                        String found = adapter3.posterCache.findPosterUrl(posterUrl);
                        resolved = PosterUrls.normalizeUrl(found);
                    } catch (Exception e6) {
                    }
                    try {
                        // A resolved URL is stored only when non-blank, when the adapter's
                        // dataVersion still matches, and when the stored value normalizes to
                        // blank, so an existing URL is never overwritten.
                        if (!kotlin.text.StringsKt.isBlank(resolved) && this.generation == adapter3.dataVersion) {
                            ConcurrentHashMap posterUrls = adapter3.posterUrls;
                            String current = (String) posterUrls.get(posterUrl);
                            if (kotlin.text.StringsKt.isBlank(PosterUrls.normalizeUrl(current))) {
                                boolean same = Intrinsics.areEqual(posterUrls.get(posterUrl), resolved);
                                posterUrls.put(posterUrl, resolved);
                                if (!same && !kotlin.text.StringsKt.isBlank(resolved)) {
                                    adapter3.handler.post(new PosterResolvedTask(adapter3, posterUrl, resolved));
                                }
                            }
                        }
                        // A missing or non-positive rating is filled from ratingFromTitle using
                        // the same key.
                        Float f = (Float) adapter3.ratings.get(posterUrl);
                        if ((f != null ? f.floatValue() : 0.0f) <= 0.0f) {
                            adapter3.ratings.put(posterUrl, com.pribenia.flix.SeriesPosterAdapter.ratingFromTitle(posterUrl));
                        }
                    } catch (Exception e7) {
                        // Second attempt at the aspect ratio; a failure here propagates
                        Float f2 = (Float) adapter3.ratings.get(posterUrl);
                        if ((f2 != null ? f2.floatValue() : 0.0f) <= 0.0f) {
                            adapter3.ratings.put(posterUrl, com.pribenia.flix.SeriesPosterAdapter.ratingFromTitle(posterUrl));
                        }
                    }
                } finally {
                    // Always removes the key from posterRequested, whether the lookup succeeded or
                    // not, so the same key can be requested again.
                    adapter3.posterRequested.remove(posterUrl);
                }
                return;
            }
            case 13: {
                PlayerActivityTv playerActivityTv = (PlayerActivityTv) this.target;
                String url2 = (String) this.payload;
                String str2 = "";
                int current = SharedPlayerManager.requestCounter;
                // Compared with the static SharedPlayerManager counter, so only the most recent
                // preload request touches the shared next player.
                if (this.generation != current) {
                    return;
                }
                try {
                    ExoPlayer existing = SharedPlayerManager.nextPlayer;
                    if (existing == null) {
                        // The next player is created on demand with the application context, which
                        // the shared player can hold beyond this activity.
                        SharedPlayerManager.nextPlayer = SharedPlayerManager.createPlayer(playerActivityTv.getApplicationContext(), true);
                    }
                    Player player = SharedPlayerManager.nextPlayer;
                    if (player == null) {
                        return;
                    }
                    try {
                        String url = null;
                        // Reads the URI of the loaded item; any failure leaves str2 as "", which
                        // forces a reload below.
                        MediaItem currentMediaItem = player.getCurrentMediaItem();
                        if (currentMediaItem != null) {
                            MediaItem.LocalConfiguration localConfiguration = currentMediaItem.localConfiguration;
                            if (localConfiguration != null) {
                                Uri uri = localConfiguration.uri;
                                if (uri != null) {
                                    url = uri.toString();
                                }
                            }
                        }
                        if (url != null) {
                            str2 = url;
                        }
                    } catch (Exception e10) {
                    }
                    // Preload the next stream without starting playback
                    if (!str2.equals(url2)) {
                        try {
                            player.setPlayWhenReady(false);
                        } catch (Exception e11) {
                        }
                        try {
                            player.pause();
                        } catch (Exception e12) {
                        }
                        try {
                            player.stop();
                        } catch (Exception e13) {
                        }
                        try {
                            // Each teardown step has its own try, so one failing call does not
                            // stop the others.
                            player.clearMediaItems();
                        } catch (Exception e14) {
                        }
                        // Passing true resets the start position, so the new stream is prepared
                        // from its default position.
                        player.setMediaItem(SharedPlayerManager.buildMediaItem(url2), true);
                        player.prepare();
                    }
                    // Runs even when the URL already matched, so a preloaded player never starts
                    // on its own.
                    player.setPlayWhenReady(false);
                    // -2 is stored after a successful preload and -1 after any failure in this
                    // block.
                    SharedPlayerManager.nextIndex = -2;
                    return;
                } catch (Exception e15) {
                    SharedPlayerManager.nextIndex = -1;
                    return;
                }
            }
            case 14: {
                ImageView imageView = (ImageView) this.target;
                int i11 = this.generation;
                String url3 = (String) this.payload;
                try {
                    // The resource id is shown at once as a placeholder and is also used as
                    // Glide's error image.
                    imageView.setImageResource(i11);
                    // The network load is skipped for URLs that DrawableCache reports as recently
                    // preloaded; otherwise the image is centre-cropped to 1280 by 720.
                    if (!DrawableCache.isRecentlyPreloaded(url3)) {
                        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(imageView).load(url3).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)).dontAnimate()).centerCrop())
                                .override(1280, 720)).listener(new PosterLoadListener(url3)).error(i11)).into(imageView);
                    }
                } catch (Exception ignored5) {
                }
                return;
            }
            case 15: {
                StreamingBrowseActivity activity5 = (StreamingBrowseActivity) this.target;
                BrowseState state = (BrowseState) this.payload;
                // Runs off the main thread: it collects one page and, if no page is held in
                // prefetched and the end is not reached, collects one more ahead of time.
                List firstList = activity5.collectPage(state);
                // An empty prefetch is not stored, so prefetched stays null and a later run can
                // try again.
                if (state.prefetched == null && !state.endReached) {
                    List prefetchList = activity5.collectPage(state);
                    if (!prefetchList.isEmpty()) {
                        state.prefetched = prefetchList;
                    }
                }
                int requestId = this.generation;
                // Only the first page is posted; the kind-16 follow-up lands in the default branch
                // with the same generation.
                activity5.mainHandler.post(new TaskRunner(requestId, activity5, firstList, 16));
                return;
            }
            default: {
                StreamingBrowseActivity activity6 = (StreamingBrowseActivity) this.target;
                int currentRequest2 = activity6.requestCounter.get();
                // Drops the page if a newer request has advanced the counter.
                if (this.generation != currentRequest2) {
                    return;
                }
                // Cleared before updateItems so that another page load can be queued.
                activity6.loadQueued = false;
                List items2 = (List) this.payload;
                activity6.updateItems(items2, false, false);
                return;
            }
        }
    }

    /**
     * Always builds a kind-13 preload job for the player screen, whatever the other arguments are.
     */
    public TaskRunner(int generation, PlayerActivityTv target, String payload, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this.kind = 13;
        this.generation = generation;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Same fields as the first constructor, with generation before payload.
     */
    public TaskRunner(Object target, int generation, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.generation = generation;
        this.payload = payload;
    }
}
