/*
 * Runs one of several jobs picked by the integer type, each casting the held activity to the
 * screen that job expects and handing results back through that screen's handler or callbacks.
 * Type 0 builds the ordered live category list, 1 resolves a movie play URL, 2 prepares a ROM and
 * starts a native emulator core, and 3 downloads payment plans. Types 11 and 15 finish or undo a
 * login, and every other type loads series metadata. The type must match the activity's class, or
 * the cast at the start of the branch throws ClassCastException.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;

import kotlin.collections.EmptyList;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.CachedMeta;
import app.core.CategorySortKey;
import app.core.DispatchRunnable2;
import app.core.ErrorReporter;
import kotlin.sequences.Sequence;
import java.util.Iterator;
import app.core.IoUtils;
import app.core.ListUtils;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import app.core.MultiTaskRunnable;
import app.core.PlansRenderTask;
import app.core.PlayerWarmup;
import app.core.PreparedRom;
import app.core.RomPreparer;
import com.pribenia.flix.StatusPost;
import app.core.TaskRunnable3;
import app.core.TaskRunner2;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class ActivityTask implements Runnable {
    /**
     * Chooses the branch in run and fixes which Activity subclass the activity field must be.
     */
    public final int type;
    public final Activity activity;

    public ActivityTask(Activity activity, int i2) {
        this.type = i2;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                LiveActivity this$0 = (LiveActivity) this.activity;
                Iterable liveCategories;
                // A failing repository call counts as an empty list, so the screen still gets the
                // two fixed entries added at the end.
                try {
                    CatalogDatabase repo = this$0.repo;
                    liveCategories = repo.getLiveCategories();
                } catch (Exception unused) {
                    liveCategories = EmptyList.INSTANCE;
                }
                Iterable categoryOrder;
                try {
                    CatalogDatabase repo = this$0.repo;
                    categoryOrder = repo.getLiveCategoryOrder();
                } catch (Exception unused2) {
                    categoryOrder = EmptyList.INSTANCE;
                }
                // Both the category names and the provider order pass through the same access
                // rule, so blocked names never get a position.
                ArrayList arrayList = new ArrayList();
                for (Object obj : liveCategories) {
                    if (ContentAccessRules.isLiveAllowed(this$0, (String) obj)) {
                        arrayList.add(obj);
                    }
                }
                ArrayList arrayList2 = new ArrayList();
                for (Object obj : categoryOrder) {
                    if (ContentAccessRules.isLiveAllowed(this$0, (String) obj)) {
                        arrayList2.add(obj);
                    }
                }
                // Keep the first occurrence of each name, ignoring case
                ArrayList distinct = new ArrayList(arrayList.size());
                // Holds lowercased keys only; names are trimmed and blank ones dropped first, so
                // "News" and " news " both map to "news" and only the first spelling is kept.
                // Locale.ROOT keeps the lowercasing the same on every device locale.
                AbstractCollection seen = new LinkedHashSet();
                Sequence sequence = SequencesKt.filter(SequencesKt.map(CollectionsKt.asSequence(arrayList),
                        (Function1) name -> StringsKt.trim((String) name).toString()), (Function1) name -> !StringsKt.isBlank((String) name));
                Iterator iterator = sequence.iterator();
                while (iterator.hasNext()) {
                    String s = (String) iterator.next();
                    String lower = s.toLowerCase(Locale.ROOT);
                    if (seen.add(lower)) {
                        distinct.add(s);
                    }
                }
                // Position of each category in the provider's own order
                LinkedHashMap providerIndex = new LinkedHashMap();
                // Counts every entry, including blank and repeated ones, so each stored index is
                // the entry's position in the filtered provider list; a repeated key keeps its
                // first index.
                int i11 = 0;
                for (Object obj : arrayList2) {
                    String key = LiveActivity.normalizeCategoryKey((String) obj);
                    if (!StringsKt.isBlank(key) && !providerIndex.containsKey(key)) {
                        providerIndex.put(key, i11);
                    }
                    i11++;
                }
                ArrayList visible = new ArrayList();
                for (Object obj : distinct) {
                    // Hidden categories are removed after deduplication, so the hide check sees
                    // each name once.
                    if (!this$0.isHiddenCategory((String) obj)) {
                        visible.add(obj);
                    }
                }
                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(visible, 10));
                int i13 = 0;
                for (Object obj : visible) {
                    String s = (String) obj;
                    // The checks run from last to second group, so a name matching several groups
                    // lands in the highest one; a name matching none gets group 0 and sorts first.
                    int group = LiveActivity.belongsToLastGroup(s) ? 4
                            : LiveActivity.belongsToThirdGroup(s) ? 3
                            : LiveActivity.belongsToSecondGroup(s) ? 2 : 0;
                    Integer num = (Integer) providerIndex.get(LiveActivity.normalizeCategoryKey(s));
                    // Names missing from the provider order get Integer.MAX_VALUE and follow the
                    // ordered ones in their group, while i13, the position after filtering, breaks
                    // the remaining ties.
                    arrayList4.add(new CategorySortKey(s, group, num == null ? Integer.MAX_VALUE : num.intValue(), i13));
                    i13++;
                }
                Function1[] selectors = {(Function1) key -> ((CategorySortKey) key).group,
                        (Function1) key -> ((CategorySortKey) key).providerIndex,
                        (Function1) key -> ((CategorySortKey) key).index};
                // Sorts by group, then provider index, then original position; for example, in
                // group 0 "Sports" at provider index 5 comes before "News", which has no provider
                // index.
                Iterable sorted = CollectionsKt.sortedWith(arrayList4, ComparisonsKt.compareBy(selectors));
                ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                for (CategorySortKey sortKey : (Iterable<CategorySortKey>) sorted) {
                    arrayList5.add(sortKey.name);
                }
                // Favourites and all channels are always the first two entries, ahead of the
                // sorted names.
                ArrayList arrayList6 = new ArrayList(arrayList5.size() + 2);
                arrayList6.add(this$0.favouritesCategoryTitle);
                arrayList6.add(this$0.allChannelsCategoryTitle);
                arrayList6.addAll(arrayList5);
                this$0.uiHandler.post(new DispatchRunnable2(25, this$0, arrayList6));
                return;
            }
            case 1: {
                MovieDetailsActivity this$02 = (MovieDetailsActivity) this.activity;
                // A blank URL only re-enables the play button; otherwise the player opens with the
                // title, logo and whether warmup already ran for this URL.
                String startUrl = this$02.resolvePlayUrl(this$02.title);
                if (StringsKt.isBlank(startUrl)) {
                    this$02.postToUi(new EnablePlayButtonAction(this$02));
                } else {
                    String str7 = this$02.title;
                    String str8 = this$02.logo;
                    boolean isWarmedFor = PlayerWarmup.isWarmedFor(startUrl);
                    this$02.postToUi(new OpenPlayerAction(this$02, startUrl, str7, str8, isWarmedFor));
                }
                return;
            }
            case 2: {
                NativeGameActivity this$03 = (NativeGameActivity) this.activity;
                try {
                    PreparedRom preparedRom;
                    // Source priority is bundled asset, then local file, then download URL; when
                    // all three are blank the IllegalStateException lands in the catch below and
                    // is posted as case 11.
                    if (!StringsKt.isBlank(this$03.localRomAsset)) {
                        preparedRom = RomPreparer.loadAssetRom(this$03, this$03.localRomAsset, this$03.romTitle, this$03.romPlatform);
                    } else if (!StringsKt.isBlank(this$03.localRomFile)) {
                        preparedRom = RomPreparer.loadLocalRom(this$03, this$03.localRomFile, this$03.romTitle, this$03.romPlatform);
                    } else {
                        if (StringsKt.isBlank(this$03.romUrl)) {
                            throw new IllegalStateException("ROM não informada");
                        }
                        // Progress results from the download are forwarded to this handler while
                        // downloadAndPrepare runs.
                        PreparedResultHandler progress = new PreparedResultHandler(this$03);
                        preparedRom = RomPreparer.downloadAndPrepare(this$03, this$03.romUrl, this$03.romTitle, this$03.romPlatform,
                                this$03.romSlug, this$03.romPlatformSlug, result -> { progress.invoke(result); return kotlin.Unit.INSTANCE; });
                    }
                    String str9 = preparedRom.core;
                    Handler handler = this$03.handler;
                    // The core name is shown first; the checks that follow stop at the first
                    // failure: core unsupported, native library not loaded, or core library
                    // missing for this device.
                    handler.post(new StatusPost(this$03, str9, 0));
                    if (!NativeRetroCore.supportedCores().contains(str9)) {
                        handler.post(new TaskRunnable3(10, this$03, preparedRom));
                        return;
                    }
                    if (!NativeRetroCore.nativeLoaded) {
                        handler.post(new StatusPost(this$03, str9, 1));
                        return;
                    }
                    if (!NativeRetroCore.isCoreAvailable(this$03, str9)) {
                        // A limit of -1 joins every loaded library; when none is loaded the
                        // message falls back to a fixed text.
                        String libs = CollectionsKt.joinToString(NativeRetroCore.loadedLibraries(this$03), ", ", "", "", -1, "...", null);
                        String message = StringsKt.isBlank(libs) ? "nenhuma lib carregada para esta ABI" : libs;
                        handler.post(new TaskRunner2(this$03, str9, message, 13));
                        return;
                    }
                    // Each core gets its own save and system folders, created before loading; the
                    // result of mkdirs is not checked.
                    File file = new File(this$03.getFilesDir(), "retro_saves/".concat(str9));
                    file.mkdirs();
                    File file2 = new File(this$03.getFilesDir(), "retro_system/".concat(str9));
                    file2.mkdirs();
                    String corePath = NativeRetroCore.corePath(this$03, str9);
                    // The n64 core and a pending PS1 start are posted to the handler, while every
                    // other core starts on the executor.
                    if (str9.equals("n64")) {
                        handler.post(new NativeLoadRunnable(this$03, corePath, preparedRom, file, file2));
                        return;
                    }
                    if (this$03.isPs1Pending(str9)) {
                        PlayStationStartAction psStart = new PlayStationStartAction(this$03, file, file2, str9, corePath, preparedRom);
                        handler.post(() -> psStart.invoke());
                        return;
                    }
                    this$03.executor.execute(new MultiTaskRunnable(this$03, file, file2, corePath, str9, preparedRom));
                } catch (Exception e7) {
                    this$03.handler.post(new TaskRunnable3(11, this$03, e7));
                } catch (Throwable th) {
                    this$03.handler.post(new ErrorReporter(this$03, th, 0));
                }
                return;
            }
            case 3: {
                PaymentActivity this$04 = (PaymentActivity) this.activity;
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    // The route file comes from native config entry 9, falling back to the default
                    // plans file name.
                    requestBuilder.url(BaseUrl.buildRouteUrl(BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(9, "planos.php")));
                    Request request = requestBuilder.build();
                    // The call is synchronous and blocks the calling thread until the response
                    // arrives.
                    Response response = this$04.httpClient.newCall(request).execute();
                    try {
                        ResponseBody body = response.body();
                        // The body is read before the status check; a missing body counts as empty
                        // text.
                        String text = body != null ? body.string() : null;
                        if (text == null) {
                            text = "";
                        }
                        if (!response.isSuccessful()) {
                            throw new Exception("HTTP " + response.code());
                        }
                        if (StringsKt.isBlank(text)) {
                            throw new Exception("Resposta vazia");
                        }
                        // Entries that are not JSON objects are skipped without error.
                        JSONArray jSONArray = new JSONArray(text);
                        ArrayList arrayList7 = new ArrayList();
                        int length = jSONArray.length();
                        for (int i19 = 0; i19 < length; i19++) {
                            JSONObject optJSONObject = jSONArray.optJSONObject(i19);
                            if (optJSONObject != null) {
                                arrayList7.add(optJSONObject);
                            }
                        }
                        // Only the first three plans are kept, then mode 0 renders them.
                        this$04.plans = CollectionsKt.take(arrayList7, 3);
                        this$04.mainHandler.post(new PlansRenderTask(this$04, 0));
                    } catch (Throwable t) {
                        IoUtils.closeSuppressed(response, t);
                        throw t;
                    }
                    IoUtils.closeSuppressed(response, null);
                    return;
                } catch (Exception unused6) {
                }
                // Reached after any exception (HTTP status, empty body, JSON parsing or I/O) and
                // renders in mode 1.
                this$04.mainHandler.post(new PlansRenderTask(this$04, 1));
                return;
            }
            case 11: {
                // The catalog is ready: the login screen opens the home.
                ((LoginActivity) this.activity).openHome();
                return;
            }
            case 15: {
                // The catalog failed: the login button is usable again and takes the focus.
                LoginActivity loginActivity = (LoginActivity) this.activity;
                loginActivity.btnLogin.setEnabled(true);
                loginActivity.btnLogin.requestFocus();
                return;
            }
            default: {
                SeriesDetailsActivity this$05 = (SeriesDetailsActivity) this.activity;
                // Read before the cache lookup, so both background jobs use the name held when the
                // task started.
                String seriesName = this$05.seriesName;
                CachedMeta cachedMeta;
                // Cache keys are tried in order: tmdbId when positive, then series name, then
                // seriesId when not blank; the first hit wins and any exception means no cache.
                try {
                    int tmdbId = this$05.tmdbId;
                    if (tmdbId > 0) {
                        cachedMeta = this$05.repo.getTmdbMediaCache("series", String.valueOf(tmdbId));
                    } else {
                        cachedMeta = null;
                    }
                    if (cachedMeta == null) {
                        cachedMeta = this$05.repo.getTmdbMediaCache("series", this$05.seriesName);
                        if (cachedMeta == null) {
                            if (!StringsKt.isBlank(this$05.seriesId)) {
                                cachedMeta = this$05.repo.getTmdbMediaCache("series", this$05.seriesId);
                            } else {
                                cachedMeta = null;
                            }
                        }
                    }
                } catch (Exception unused7) {
                    cachedMeta = null;
                }
                if (cachedMeta != null) {
                    // A cached id replaces the current one only when positive, so a zero id never
                    // overwrites a known one.
                    if (cachedMeta.tmdbId > 0) {
                        this$05.tmdbId = cachedMeta.tmdbId;
                    }
                    // Cached details are shown at once, with an empty string as the last argument.
                    this$05.applyTmdbDetails(cachedMeta.overview, cachedMeta.genres, cachedMeta.releaseDate,
                            cachedMeta.voteAverage, cachedMeta.backdropPath, "");
                }
                View view = this$05.loadingMeta;
                // The loading view becomes visible, then fresh details and the season list are
                // requested through two separate runThread calls.
                view.setVisibility(0);
                ListUtils.runThread(false, false, null, 0, () -> {
                    this$05.fetchTmdbDetails(seriesName);
                    return kotlin.Unit.INSTANCE;
                }, 31);
                ListUtils.runThread(false, false, null, 0, () -> {
                    this$05.loadSeasons();
                    return kotlin.Unit.INSTANCE;
                }, 31);
                return;
            }
        }
    }
}
