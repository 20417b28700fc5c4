/*
 * One scroll listener shared by several browse screens; mode decides which activity target is and
 * what scrolling does there. onScroll works out the last visible position, usually clamped to the
 * last item. It uses that position for poster prefetching, selection tracking or loading the next
 * page. onScrollStateChanged records whether a scroll is in progress, and when the list goes idle
 * it reapplies a pending or current grid selection. Paging in modes 3 and 5 sets the activity's
 * in-flight flag before giving a load task to the IO executor, so further scroll events do not
 * start another load while the flag stays set.
 */
package app.core;

import android.os.SystemClock;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.pribenia.flix.ItemGridAdapter;
import com.pribenia.flix.KidsContentActivity;
import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.RetroRomCatalogActivity;
import com.pribenia.flix.SeriesActivity;
import com.pribenia.flix.SeriesPosterAdapter;
import com.pribenia.flix.StreamingBrowseActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollListener implements AbsListView.OnScrollListener {
    /**
     * 0 kids grid, 1 popup host, 2 live list, 3 movies, 4 ROM catalog, 5 series, any other value
     * streaming browse. target must be an instance of the matching type, or the cast throws
     * ClassCastException.
     */
    public final int mode;
    public final Object target;

    public ScrollListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
        switch (this.mode) {
            case 0:
                // Empty adapters or nothing on screen report counts of 0, and nothing is done.
                if (visibleCount > 0 && totalCount > 0) {
                    Object obj = this.target;
                    // Example: firstVisible 10 and visibleCount 6 give lastVisible 15. With
                    // totalCount 14 it clamps to 13, because the visible count can reach past the
                    // adapter end.
                    int lastVisible = (firstVisible + visibleCount) - 1;
                    int lastIndex = totalCount - 1;
                    if (lastVisible > lastIndex) {
                        lastVisible = lastIndex;
                    }
                    KidsContentActivity kidsContentActivity = (KidsContentActivity) obj;
                    KidsContentAdapter kidsContentAdapter = kidsContentActivity.adapter;
                    // adapter is a Kotlin lateinit property; if it was never set, Kotlin's
                    // uninitialized-property exception is thrown.
                    if (kidsContentAdapter != null) {
                        kidsContentAdapter.preloadPosters(firstVisible, lastVisible);
                        kidsContentActivity.notifyScrolled(lastVisible);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                return;
            // Mode 1 acts only on scroll state changes.
            case 1:
                return;
            case 2:
                if (totalCount > 0 && visibleCount > 0) {
                    // The position handed to LiveActivity.onListScrolled is firstVisible +
                    // visibleCount - 1 as is, without the clamp used by the other modes.
                    LiveActivity.onListScrolled((LiveActivity) this.target, (firstVisible + visibleCount) - 1);
                    return;
                }
                return;
            case 3:
                if (visibleCount <= 0 || totalCount <= 0) {
                    return;
                }
                Object obj2 = this.target;
                int lastMovie = (firstVisible + visibleCount) - 1;
                int lastMovieIndex = totalCount - 1;
                if (lastMovie > lastMovieIndex) {
                    lastMovie = lastMovieIndex;
                }
                MoviesActivity moviesActivity = (MoviesActivity) obj2;
                ItemGridAdapter itemGridAdapter = moviesActivity.moviesAdapter;
                if (itemGridAdapter != null) {
                    // Prefetch is anchored at firstVisible and runs only for a valid visible
                    // range: a non-negative start and an end not before it.
                    if (firstVisible >= 0 && lastMovie >= firstVisible) {
                        itemGridAdapter.prefetchAround(firstVisible);
                    }
                    // loadingChunk blocks a second load while one is in flight. It is checked
                    // again just before each dispatch.
                    if (!moviesActivity.loadingChunk) {
                        ArrayList arrayList = moviesActivity.movieItems;
                        if (!arrayList.isEmpty()) {
                            // Trigger point: with 120 movieItems and prefetchThreshold 30, loading
                            // starts once lastMovie reaches 90. With fewer items than the
                            // threshold it clamps to 0, so any visible item triggers it.
                            int size = arrayList.size() - moviesActivity.prefetchThreshold;
                            if (size < 0) {
                                size = 0;
                            }
                            if (lastMovie >= size) {
                                // isLoading selects the source: true pages pendingQuery, false
                                // pages pendingCategory. A request goes out only when
                                // isBlank is false for that string.
                                boolean useQuery = moviesActivity.searchActive;
                                // The sequence value at dispatch time goes to the task as its
                                // generation, and renderedCount goes as the page offset.
                                AtomicInteger counter = moviesActivity.preloadSequence;
                                if (useQuery) {
                                    if (!moviesActivity.loadingChunk && useQuery && !kotlin.text.StringsKt.isBlank(moviesActivity.requestedQuery)) {
                                        String str = moviesActivity.requestedQuery;
                                        int generation = counter.get();
                                        int offset = moviesActivity.renderedCount;
                                        // Set on this thread before execute, so a scroll event
                                        // that arrives before the task starts cannot dispatch a
                                        // duplicate.
                                        moviesActivity.loadingChunk = true;
                                        // The two MoviesLoadTask constructors differ by argument
                                        // order: the activity comes first for search paging, and
                                        // the category string comes first for category paging.
                                        moviesActivity.getIoExecutor().execute(new MoviesLoadTask(moviesActivity, str, offset, generation));
                                    }
                                } else if (!moviesActivity.loadingChunk && !useQuery && !kotlin.text.StringsKt.isBlank(moviesActivity.requestedCategory)) {
                                    String str2 = moviesActivity.requestedCategory;
                                    int generation = counter.get();
                                    int offset = moviesActivity.renderedCount;
                                    moviesActivity.loadingChunk = true;
                                    moviesActivity.getIoExecutor().execute(new MoviesLoadTask(str2, moviesActivity, offset, generation));
                                }
                            }
                        }
                    }
                    return;
                }
                // Reached only when moviesAdapter was never initialized.
                Intrinsics.throwUninitializedPropertyAccessException("filmesAdapter");
                throw null;
            case 4:
                int initialIndex = RetroRomCatalogActivity.initialIndex;
                RetroRomCatalogActivity retroRomCatalogActivity = (RetroRomCatalogActivity) this.target;
                // pageCounter holds the last scroll state stored by onScrollStateChanged. The
                // value 2 (fling) skips paging until the fling ends.
                if (retroRomCatalogActivity.isScreenActive() && retroRomCatalogActivity.pageCounter != 2) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Loads the next page only when a refresh is pending, no page is loading, the
                    // view is within two items of the end and more than 900 ms have passed since
                    // the last sync. Example: totalCount 50, firstVisible 40 and visibleCount 8
                    // give 48 >= 48, so a load starts if the time gate allows it.
                    if (!retroRomCatalogActivity.pendingRefresh || retroRomCatalogActivity.isLoadingPage || totalCount <= 0 || firstVisible + visibleCount < totalCount - 2 || elapsedRealtime - retroRomCatalogActivity.lastSyncTime <= 900) {
                        return;
                    }
                    // The timestamp is updated before loadGames, so scroll callbacks within the
                    // next 900 ms do not request the same page again.
                    retroRomCatalogActivity.lastSyncTime = elapsedRealtime;
                    retroRomCatalogActivity.loadGames(retroRomCatalogActivity.currentPage + 1, false);
                    return;
                }
                return;
            case 5:
                if (visibleCount <= 0 || totalCount <= 0) {
                    return;
                }
                Object obj3 = this.target;
                int lastSeries = (firstVisible + visibleCount) - 1;
                int lastSeriesIndex = totalCount - 1;
                if (lastSeries > lastSeriesIndex) {
                    lastSeries = lastSeriesIndex;
                }
                SeriesActivity seriesActivity = (SeriesActivity) obj3;
                SeriesPosterAdapter seriesPosterAdapter = seriesActivity.seriesAdapter;
                if (seriesPosterAdapter != null) {
                    if (firstVisible >= 0 && lastSeries >= firstVisible) {
                        seriesPosterAdapter.prefetchAround(firstVisible);
                    }
                    // endReached and allShown both block paging. endReached is also the flag set
                    // below when a task is dispatched.
                    if (!seriesActivity.endReached && !seriesActivity.allShown) {
                        ArrayList arrayList2 = seriesActivity.seriesList;
                        if (!arrayList2.isEmpty()) {
                            // Same trigger rule as mode 3, with batchSize as the margin: 40 series
                            // and batchSize 20 start loading once lastSeries reaches 20.
                            int size2 = arrayList2.size() - seriesActivity.batchSize;
                            if (size2 < 0) {
                                size2 = 0;
                            }
                            if (lastSeries >= size2) {
                                // loadFinished chooses search paging with lastQuery when true and
                                // category paging with selectedCategory when false. The chosen
                                // string must not be blank.
                                boolean useQuery = seriesActivity.loadFinished;
                                AtomicInteger counter = seriesActivity.requestCounter;
                                if (useQuery) {
                                    if (!seriesActivity.endReached && !seriesActivity.allShown && useQuery && !kotlin.text.StringsKt.isBlank(seriesActivity.lastQuery)) {
                                        String str3 = seriesActivity.lastQuery;
                                        int generation = counter.get();
                                        int offset = seriesActivity.pageOffset;
                                        // Set before execute, so the next scroll event cannot
                                        // start a second SeriesLoadTask.
                                        seriesActivity.endReached = true;
                                        seriesActivity.getIoExecutor().execute(new SeriesLoadTask(seriesActivity, str3, offset, generation));
                                    }
                                } else if (!seriesActivity.endReached && !seriesActivity.allShown && !useQuery && !kotlin.text.StringsKt.isBlank(seriesActivity.selectedCategory)) {
                                    String str4 = seriesActivity.selectedCategory;
                                    int generation = counter.get();
                                    int offset = seriesActivity.pageOffset;
                                    seriesActivity.endReached = true;
                                    // The category variant takes the category string first and the
                                    // activity second.
                                    seriesActivity.getIoExecutor().execute(new SeriesLoadTask(str4, seriesActivity, offset, generation));
                                }
                            }
                        }
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("seriesAdapter");
                throw null;
            default:
                if (totalCount > 0 && visibleCount > 0) {
                    Object obj4 = this.target;
                    int lastVisibleItem = (firstVisible + visibleCount) - 1;
                    int lastItemIndex = totalCount - 1;
                    // Same clamp as mode 0. Only this position is passed on; any paging decision
                    // is left to maybeLoadMore.
                    int clamped = lastVisibleItem > lastItemIndex ? lastItemIndex : lastVisibleItem;
                    int defaultIndex = StreamingBrowseActivity.DEFAULT_INDEX;
                    ((StreamingBrowseActivity) obj4).maybeLoadMore(clamped);
                    return;
                }
                return;
        }
    }

    /**
     * scrollState follows AbsListView: 0 idle, 1 touch scroll, 2 fling.
     */
    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        boolean z;
        switch (this.mode) {
            case 0:
                // Touch scrolling and flinging both count as scrolling.
                if (scrollState != 0) {
                    z = true;
                } else {
                    z = false;
                }
                KidsContentActivity kidsContentActivity = (KidsContentActivity) this.target;
                kidsContentActivity.scrolling = z;
                // When scrolling stops, a pending position (>= 0) takes priority; otherwise the
                // grid's current selection is reused. pendingPosition is reset to -1 before
                // restoring, so the same request is not applied twice.
                if (!z) {
                    int position = kidsContentActivity.pendingPosition;
                    if (position < 0) {
                        AdapterView grid = kidsContentActivity.grid;
                        if (grid == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("grid");
                            throw null;
                        }
                        position = grid.getSelectedItemPosition();
                    }
                    kidsContentActivity.pendingPosition = -1;
                    KidsContentActivity.restoreSelection(kidsContentActivity, position);
                    return;
                }
                return;
            case 1:
                // Reacts only to touch scrolling (state 1). Unless the input method mode is 2 (not
                // needed) or there is no content, the scheduled resizePopupRunnable is cancelled and run
                // at once.
                if (scrollState == 1) {
                    PopupHost popupHost = (PopupHost) this.target;
                    if (popupHost.popupWindow.getInputMethodMode() != 2 && popupHost.popupWindow.getContentView() != null) {
                        popupHost.handler.removeCallbacks(popupHost.resizePopupRunnable);
                        popupHost.resizePopupRunnable.run();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                return;
            case 3:
                if (scrollState != 0) {
                    z = true;
                } else {
                    z = false;
                }
                MoviesActivity moviesActivity = (MoviesActivity) this.target;
                moviesActivity.suppressGridFocusUi = z;
                // Same idle handling as mode 0 for the movies grid. suppressGridFocusUi stays true
                // during both touch scrolling and flinging.
                if (!z) {
                    int focusIndex = moviesActivity.pendingGridFocusIndex;
                    if (focusIndex < 0) {
                        AdapterView moviesGrid = moviesActivity.moviesGrid;
                        if (moviesGrid == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridFilmes");
                            throw null;
                        }
                        focusIndex = moviesGrid.getSelectedItemPosition();
                    }
                    // Cleared before updateGridFocus so a stale pending index is not reused on the
                    // next idle.
                    moviesActivity.pendingGridFocusIndex = -1;
                    moviesActivity.updateGridFocus(focusIndex);
                    return;
                }
                return;
            case 4:
                ((RetroRomCatalogActivity) this.target).pageCounter = scrollState;
                return;
            case 5:
                boolean z2 = scrollState != 0;
                SeriesActivity seriesActivity = (SeriesActivity) this.target;
                seriesActivity.suppressUpdates = z2;
                // Same idle handling as modes 0 and 3, applied to the series grid.
                if (!z2) {
                    int focus = seriesActivity.pendingFocus;
                    if (focus < 0) {
                        AdapterView seriesGrid = seriesActivity.gridSeries;
                        if (seriesGrid == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                            throw null;
                        }
                        focus = seriesGrid.getSelectedItemPosition();
                    }
                    seriesActivity.pendingFocus = -1;
                    seriesActivity.updateGridSelection(focus);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
