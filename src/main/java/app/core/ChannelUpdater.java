/*
 * Loads one page of live channels, filters it by the current content access rules and the
 * activity's name filter, and optionally merges channels that share a canonical name. The mode-0
 * run reads from the catalog database and posts a second instance through the activity's main
 * handler. That mode-1 run drops stale results by comparing a load token, then replaces or extends
 * the activity's channel list and advances paging state. It also updates the empty message, the
 * selection and the focus. The activity's variantsByName map is shared state that every mode-0 run
 * extends.
 */
package app.core;

import android.os.Handler;
import android.widget.TextView;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.ContentAccessRules;
import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.LiveChannelAdapter;
import com.pribenia.flix.SharedPlayerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Mode 0 loads and filters a page of channels in the background and posts mode 1,
 * which applies the result to the activity on the main thread.
 */
public final class ChannelUpdater implements Runnable {
    /**
     * Fixed by the constructor: 0 is the load-and-filter pass and 1 is the apply pass. The fields
     * below change meaning with it.
     */
    public final int mode;
    public final LiveActivity activity;
    /**
     * In mode 0, the page offset passed to the database; in mode 1, the load token compared with
     * the activity's loadToken.
     */
    public final int offsetOrToken;
    /**
     * In mode 0, whether to search by query instead of by group; in mode 1, whether to replace the
     * current list instead of appending to it.
     */
    public final boolean searchOrReset;
    /**
     * In mode 0, the group name as a String; in mode 1, the filtered channel List to show.
     */
    public final Object groupOrChannels;
    /**
     * In mode 0, the load token carried through to mode 1; in mode 1, the offset this page was
     * loaded from, used to compute the next offset.
     */
    public final int tokenOrOffset;
    /**
     * In mode 0, the search text; in mode 1, the unfiltered page as loaded, whose size drives
     * paging.
     */
    public final Object queryOrLoaded;
    /**
     * In mode 0, the reset flag carried through; in mode 1, the search flag, used only to choose
     * the empty-list message.
     */
    public final boolean resetOrSearch;
    /**
     * Row to keep selected when appending. Mode 1 clamps it to the new list's bounds and ignores
     * it on reset.
     */
    public final int selection;

    /**
     * Builds the mode-1 apply step. A mode-0 run creates it and posts it to the main handler,
     * because this step touches views.
     */
    public ChannelUpdater(LiveActivity activity, int token, boolean reset, List channels, int offset, List loaded, boolean search, int selection) {
        this.mode = 1;
        this.activity = activity;
        this.offsetOrToken = token;
        this.searchOrReset = reset;
        this.groupOrChannels = channels;
        this.tokenOrOffset = offset;
        this.queryOrLoaded = loaded;
        this.resetOrSearch = search;
        this.selection = selection;
    }

    @Override
    public final void run() {
        // Text put in the empty-state view whenever the list has items.
        String emptyText = "";
        Object groupOrChannels = this.groupOrChannels;
        Object queryOrLoaded = this.queryOrLoaded;
        switch (this.mode) {
            case 0: {
                String group = (String) groupOrChannels;
                LiveActivity liveActivity = this.activity;
                int offset = this.offsetOrToken;
                boolean search = this.searchOrReset;
                String query = (String) queryOrLoaded;
                List list;
                // Exactly one query runs, checked in this order: the favorites page category, the
                // favorites category, search by query, and otherwise the group. Each query asks
                // for pageSize() rows starting at offset.
                try {
                    if (Intrinsics.areEqual(group, liveActivity.favoritesPageCategory)) {
                        CatalogDatabase catalogDatabase = liveActivity.repo;
                        if (catalogDatabase != null) {
                            list = catalogDatabase.getFavoriteLiveChannelsPage(offset, liveActivity.pageSize());
                        } else {
                            // The exception thrown here is caught below and turned into an empty
                            // page, so an unset repo shows as no results rather than a crash.
                            Intrinsics.throwUninitializedPropertyAccessException("repo");
                            throw null;
                        }
                    } else if (Intrinsics.areEqual(group, liveActivity.favoritesCategory)) {
                        CatalogDatabase catalogDatabase = liveActivity.repo;
                        if (catalogDatabase != null) {
                            list = catalogDatabase.getFavoriteLiveChannels(offset, liveActivity.pageSize());
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("repo");
                            throw null;
                        }
                    } else if (search) {
                        CatalogDatabase catalogDatabase = liveActivity.repo;
                        if (catalogDatabase != null) {
                            list = CatalogDatabase.searchLiveChannels(catalogDatabase, (String) null, query, offset, liveActivity.pageSize(), 1);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("repo");
                            throw null;
                        }
                    } else {
                        CatalogDatabase catalogDatabase = liveActivity.repo;
                        if (catalogDatabase != null) {
                            list = CatalogDatabase.searchLiveChannels(catalogDatabase, group, (String) null, offset, liveActivity.pageSize(), 2);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("repo");
                            throw null;
                        }
                    }
                } catch (Exception e) {
                    // Any failure yields an empty page. Paging then sees zero loaded rows, so
                    // hasMore becomes false whenever pageSize() is positive.
                    list = EmptyList.INSTANCE;
                }
                AccessRules currentRules = ContentAccessRules.currentRules(liveActivity);
                List allowed;
                // Rules that are not valid leave the page unfiltered.
                if (!currentRules.valid) {
                    allowed = list;
                } else {
                    Set blockedCategories = currentRules.blockedLiveCategories;
                    Set blockedKeys = currentRules.blockedLiveIds;
                    boolean allowOthers = currentRules.allowAllLive;
                    // Valid rules that neither allow everything nor block anything let no channel
                    // through.
                    if (!allowOthers && blockedKeys.isEmpty() && blockedCategories.isEmpty()) {
                        allowed = EmptyList.INSTANCE;
                    } else {
                        ArrayList arrayList = new ArrayList();
                        for (Object next : list) {
                            Channel channel = (Channel) next;
                            // Drops any channel whose normalized category is blocked.
                            if ((!allowOthers && blockedKeys.isEmpty() && blockedCategories.isEmpty())
                                    || blockedCategories.contains(ContentAccessRules.normalizeKey(channel.category))) {
                                continue;
                            }
                            String url = channel.url;
                            String trimmedUrl = StringsKt.trim(url).toString();
                            String fileName;
                            if (StringsKt.isBlank(trimmedUrl)) {
                                fileName = "";
                            } else {
                                // File name of the URL without query string and extension
                                String withoutQuery = StringsKt.substringBefore(trimmedUrl, '?', trimmedUrl);
                                String lastSegment = StringsKt.substringAfterLast(withoutQuery, '/', withoutQuery);
                                fileName = ContentAccessRules.normalizeKey(StringsKt.substringBefore(lastSegment, '.', lastSegment));
                            }
                            // A channel is dropped when its URL file name, its normalized name or
                            // its normalized full URL is among the blocked keys.
                            if (!StringsKt.isBlank(fileName) && blockedKeys.contains(fileName)
                                    || blockedKeys.contains(ContentAccessRules.normalizeKey(channel.name))
                                    || blockedKeys.contains(ContentAccessRules.normalizeKey(url))) {
                                continue;
                            }
                            arrayList.add(next);
                        }
                        allowed = arrayList;
                    }
                }
                List channels;
                // Filtering happens after loading, so the page can shrink here while paging still
                // counts the raw rows.
                if (allowed.isEmpty()) {
                    channels = EmptyList.INSTANCE;
                } else if (!liveActivity.mergeDuplicates()) {
                    ArrayList arrayList = new ArrayList();
                    for (Object next : allowed) {
                        String name = ((Channel) next).name;
                        String trimmedName = name != null ? StringsKt.trim(name).toString() : null;
                        if (trimmedName == null) {
                            trimmedName = "";
                        }
                        if (!StringsKt.isBlank(trimmedName) && liveActivity.matchesFilter(LiveActivity.normalizeName(trimmedName))) {
                            arrayList.add(next);
                        }
                    }
                    channels = arrayList;
                } else {
                    // Group channels by canonical name, keeping each distinct URL once
                    LinkedHashMap groups = new LinkedHashMap();
                    channelLoop:
                    for (Channel channel : (List<Channel>) allowed) {
                        String name = channel.name;
                        String trimmedName = name != null ? StringsKt.trim(name).toString() : null;
                        if (trimmedName == null) {
                            trimmedName = "";
                        }
                        if (!StringsKt.isBlank(trimmedName) && liveActivity.matchesFilter(LiveActivity.normalizeName(trimmedName))) {
                            String key = LiveActivity.canonicalName(trimmedName);
                            if (!StringsKt.isBlank(key)) {
                                // variantsByName lives on the activity and persists across runs,
                                // so it gathers every distinct URL seen for a canonical name over
                                // all pages. The groups map covers this page only.
                                LinkedHashMap variants = liveActivity.variantsByName;
                                Object existing = variants.get(key);
                                if (existing == null) {
                                    existing = new ArrayList();
                                    variants.put(key, existing);
                                }
                                List cached = (List) existing;
                                String url = channel.url;
                                boolean knownVariant = false;
                                // URLs are compared after trimming, with null treated as empty, so
                                // " x " and "x" count as the same variant.
                                for (Object item : cached) {
                                    String otherUrl = ((Channel) item).url;
                                    if (otherUrl == null) {
                                        otherUrl = "";
                                    }
                                    if (Intrinsics.areEqual(StringsKt.trim(otherUrl).toString(),
                                            StringsKt.trim(url == null ? "" : url).toString())) {
                                        knownVariant = true;
                                        break;
                                    }
                                }
                                if (!knownVariant) {
                                    cached.add(channel);
                                }
                                Object grouped = groups.get(key);
                                if (grouped == null) {
                                    grouped = new ArrayList();
                                    groups.put(key, grouped);
                                }
                                List members = (List) grouped;
                                // A URL already in this page's group skips the rest of this
                                // channel, so each group keeps the first channel for each URL.
                                for (Object item : members) {
                                    String otherUrl = ((Channel) item).url;
                                    if (otherUrl == null) {
                                        otherUrl = "";
                                    }
                                    if (Intrinsics.areEqual(StringsKt.trim(otherUrl).toString(),
                                            StringsKt.trim(url == null ? "" : url).toString())) {
                                        continue channelLoop;
                                    }
                                }
                                members.add(channel);
                            }
                        }
                    }
                    // LinkedHashMap keeps groups in first-seen order, so the merged list follows
                    // the page order.
                    ArrayList merged = new ArrayList(groups.size());
                    channels = merged;
                    for (Map.Entry entry : (Set<Map.Entry>) groups.entrySet()) {
                        String key = (String) entry.getKey();
                        // pickBestChannel chooses one channel per canonical name. A null result
                        // drops that name from the page.
                        Channel best = liveActivity.pickBestChannel(key, (List) entry.getValue());
                        if (best != null) {
                            // Adds a copy built from the chosen channel together with the
                            // canonical key, not the chosen instance itself.
                            merged.add(Channel.copy(best, key, null, 0, 254));
                        }
                    }
                }
                Handler handler = liveActivity.mainHandler;
                // Passes the token, the reset flag, the filtered channels and the raw page to the
                // main thread. The raw page is needed so paging can use its unfiltered size.
                handler.post(new ChannelUpdater(liveActivity, this.tokenOrOffset, this.resetOrSearch, channels, offset, list, search, this.selection));
                return;
            }
            default: {
                LiveActivity liveActivity = this.activity;
                // Discards the result if the activity is inactive or a newer load has changed
                // loadToken, but still clears the loading flag.
                if (!liveActivity.active || this.offsetOrToken != liveActivity.loadToken) {
                    liveActivity.loading = false;
                    return;
                }
                boolean reset = this.searchOrReset;
                List incoming = (List) groupOrChannels;
                ArrayList arrayList;
                // On reset, the new page replaces the list; otherwise it is appended to the
                // existing one.
                if (reset) {
                    arrayList = new ArrayList(incoming.size());
                    arrayList.addAll((Collection) incoming);
                } else {
                    arrayList = new ArrayList(liveActivity.channels.size() + incoming.size());
                    arrayList.addAll(liveActivity.channels);
                    boolean merge = liveActivity.mergeDuplicates();
                    // When appending, each channel is keyed by its canonical name when merging is
                    // on, or by its trimmed name otherwise, lower-cased with Locale.ROOT. For
                    // example, existing "News" with incoming "news" and "Sport" adds only "Sport".
                    // An incoming channel with a blank key is dropped, and so is a repeat of a key
                    // within the incoming page.
                    HashSet seen = new HashSet(arrayList.size() + incoming.size());
                    for (Channel channel : (ArrayList<Channel>) arrayList) {
                        String key = merge ? LiveActivity.canonicalName(channel.name) : StringsKt.trim(channel.name).toString();
                        if (!StringsKt.isBlank(key)) {
                            String lower = key.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
                            seen.add(lower);
                        }
                    }
                    for (Object item : incoming) {
                        Channel channel = (Channel) item;
                        String key = merge ? LiveActivity.canonicalName(channel.name) : StringsKt.trim(channel.name).toString();
                        if (!StringsKt.isBlank(key)) {
                            String lower = key.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
                            if (seen.add(lower)) {
                                arrayList.add(channel);
                            }
                        }
                    }
                }
                liveActivity.channels = arrayList;
                LiveChannelAdapter liveChannelAdapter = liveActivity.channelsAdapter;
                if (liveChannelAdapter != null) {
                    liveChannelAdapter.setItems(arrayList);
                    LiveChannelAdapter queryAdapter = liveActivity.channelsAdapter;
                    if (queryAdapter != null) {
                        queryAdapter.setQuery(SharedPlayerManager.currentUrl);
                        // Paging uses the raw loaded page, not the filtered list. For example,
                        // offset 40 with pageSize 20 and 20 rows loaded gives nextOffset 60 and
                        // hasMore true; 7 rows gives 47 and false.
                        liveActivity.nextOffset = ((List) queryOrLoaded).size() + this.tokenOrOffset;
                        liveActivity.hasMore = ((List) queryOrLoaded).size() >= liveActivity.pageSize();
                        liveActivity.loading = false;
                        TextView textView = liveActivity.txtContentEmpty;
                        if (textView != null) {
                            // 0 is View.VISIBLE and 8 is View.GONE, so the empty-state text shows
                            // only when the list is empty.
                            textView.setVisibility(arrayList.isEmpty() ? 0 : 8);
                            TextView emptyView = liveActivity.txtContentEmpty;
                            if (emptyView != null) {
                                // An empty list shows a no-results message after a search and
                                // otherwise a message naming categoryTitle. A non-empty list
                                // clears the text.
                                emptyView.setText(arrayList.isEmpty() ? this.resetOrSearch ? "Nenhum resultado" : StringUtils.concat("Nenhum conte\u00fado encontrado em ", liveActivity.categoryTitle) : emptyText);
                                if (!arrayList.isEmpty()) {
                                    // Reset selects the first row. An append keeps the previous
                                    // selection clamped to the new bounds; for example, selection
                                    // 12 with 5 rows becomes 4.
                                    int position = reset ? 0 : MathUtils.coerceIn(this.selection, 0, ListUtils.lastIndex(arrayList));
                                    liveActivity.selectedIndex = position;
                                    LiveChannelAdapter selectionAdapter = liveActivity.channelsAdapter;
                                    if (selectionAdapter != null) {
                                        selectionAdapter.setSelectedPosition(position);
                                        // Only a reset requests focus and refreshes the panels, so
                                        // appending a page leaves focus where it is.
                                        if (reset) {
                                            liveActivity.pendingFocus = true;
                                            liveActivity.updatePanels(false);
                                            liveActivity.focusChannels();
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                                        throw null;
                                    }
                                }
                                // The status and selection refresh runs for empty and non-empty
                                // lists alike.
                                liveActivity.refreshStatus();
                                liveActivity.refreshSelection();
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("txtContentEmpty");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("txtContentEmpty");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                throw null;
            }
        }
    }

    /**
     * Builds the mode-0 load step. Token, reset and selection play no part in loading; they are
     * only carried into the mode-1 step.
     */
    public ChannelUpdater(String group, LiveActivity activity, int offset, boolean search, String query, int token, boolean reset, int selection) {
        this.mode = 0;
        this.groupOrChannels = group;
        this.activity = activity;
        this.offsetOrToken = offset;
        this.searchOrReset = search;
        this.queryOrLoaded = query;
        this.tokenOrOffset = token;
        this.resetOrSearch = reset;
        this.selection = selection;
    }
}
