package app.core;

import java.util.HashSet;

/**
 * Paging state of one grid of the unified home (movies, series, kids): the request it belongs to,
 * whether a page is loading, how far it got and the keys already shown.
 * The page loader and the section applier name the request, the offset and the more-flag
 * differently (generation/requestId, nextOffset/loadedCount, hasMore/canLoadMore); whoever
 * starts a request sets both names.
 */
public final class PagingState {
    /**
     * When a request starts, requestId and generation must both be set, or the two readers
     * disagree.
     */
    public int requestId;
    public int generation;
    public boolean loading;
    public int loadedCount;
    public int nextOffset;
    /**
     * Both more-flags start true, so a fresh state allows the first load.
     */
    public boolean canLoadMore = true;
    public boolean hasMore = true;
    public final HashSet<String> seenKeys = new HashSet<>();
}
