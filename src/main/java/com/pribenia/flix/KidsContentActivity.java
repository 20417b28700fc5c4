package com.pribenia.flix;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.CatalogSnapshot;
import app.core.ContentEntry;
import app.core.DialogClickHandler;
import app.core.EpisodeEntry;
import app.core.ItemData;
import app.core.KidsContentAdapter;
import app.core.KidsContentKeyListener;
import app.core.KidsContentLoader;
import app.core.KidsItemSelectedListener;
import app.core.KidsTask;
import app.core.MediaItem2;
import app.core.MovieItem;
import app.core.MultiListAdapter;
import app.core.NavClickListener;
import app.core.PlatformApiHelper;
import app.core.ScrollListener;
import app.core.SearchTextWatcher;
import app.core.SeriesItem;
import app.core.StreamTypeChoiceListener;
import app.core.TaskRunner;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Kids catalog: a category list ("Todos" first) beside a paged poster grid of kids movies and
 * series, a search field, a side menu (back, movies, series, refresh, search) and the games mode
 * with its Bluetooth controller dialog. The catalog is first shown from the kids_home cache and
 * rebuilt in the background when the cache is stale.
 */
public class KidsContentActivity extends Activity {

    /** How the grid's current list was loaded, so paging asks the same source for more. */
    public enum LoadMode { TODOS_PAGED, CATEGORY_PAGED, SEARCH_PAGED }

    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_PAGE = 0;
    public static final int INITIAL_STATE = 0;
    public static final int INIT_MARKER = 0;
    public static int defaultIndex;
    public static int defaultInt;
    public static int stateFlag;
    public static int staticState;

    public CatalogDatabase repo;
    public KidsContentAdapter adapter;
    public BaseAdapter categoriasAdapter;
    public GridView grid;
    public ListView listCategorias;
    public TextView txtStatus;
    public TextView titleView;
    public TextView subtitleView;
    public ViewGroup sideMenu;
    public boolean sideMenuEnabled;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is the same object as handler, so clearing handler's callbacks in onDestroy also clears
     * posts made through mainHandler.
     */
    public final Handler mainHandler = handler;
    public final Handler searchHandler = new Handler(Looper.getMainLooper());
    public final Handler selectionHandler = new Handler(Looper.getMainLooper());
    private ExecutorService ioExecutor;

    public final ArrayList<String> categories = new ArrayList<>();
    public final LinkedHashMap<String, Integer> categoryCounts = new LinkedHashMap<>();
    public final LinkedHashMap<String, List> categoryItems = new LinkedHashMap<>();
    public final ArrayList<MediaItem2> allItems = new ArrayList<>();
    public final ArrayList<MediaItem2> shownItems = new ArrayList<>();
    public final ArrayList<MediaItem2> items = new ArrayList<>();
    public final ArrayList<MediaItem2> entries = new ArrayList<>();
    public final LinkedHashMap<String, BluetoothDevice> devicesByName = new LinkedHashMap<>();
    /** The catalog's kids categories and totals; a rebuilt cache only holds "Todos". */
    private final LinkedHashMap<String, Integer> kidsCategoryCounts = new LinkedHashMap<>();

    public final AtomicInteger requestGeneration = new AtomicInteger();
    public final AtomicInteger requestCounter = new AtomicInteger();

    public LoadMode loadMode = LoadMode.TODOS_PAGED;
    public String selectedCategory = "Todos";
    public String currentCategory = "Todos";
    public String selectedSystem = "Todos";
    public String searchQuery = "";
    public String lastQuery = "";
    public int pageSize = 40;
    public int columnCount = 6;
    public int loadedCount;
    public int totalCount;
    public int pendingPosition = -1;
    public int pendingSelection = -1;
    public boolean catalogLoaded;
    public boolean endReached;
    public boolean reachedEnd;
    public boolean loading;
    public boolean isSearching;
    public boolean isActive;
    public boolean scrolling;
    public boolean selectionLocked;
    public boolean gamesMode;
    public boolean isRetroMode;
    /** The game whose details are being fetched by openItem. */
    private ItemData openingGame;

    public final Lazy posterOptions = LazyKt.lazy(() -> new RequestOptions().placeholder(R.drawable.tmdb_placeholder).error(R.drawable.tmdb_placeholder));
    public final Lazy horizontalSpacing = LazyKt.lazy(() -> Integer.valueOf(dp(14)));
    public final Lazy preloadWidth = LazyKt.lazy(() -> Integer.valueOf(dp(160)));
    public final Lazy preloadHeight = LazyKt.lazy(() -> Integer.valueOf(dp(240)));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_content);
        repo = new CatalogDatabase(this);
        grid = (GridView) findViewById(R.id.gridKids);
        listCategorias = (ListView) findViewById(R.id.listCategorias);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        titleView = (TextView) findViewById(R.id.txtKidsHeader);
        subtitleView = (TextView) findViewById(R.id.txtKidsSubheader);
        sideMenu = (ViewGroup) findViewById(R.id.sideMenu);
        sideMenuEnabled = sideMenu != null && sideMenu.getVisibility() == View.VISIBLE;

        categories.add("Todos");
        adapter = new KidsContentAdapter(this);
        grid.setNumColumns(columnCount);
        grid.setAdapter(adapter);
        categoriasAdapter = new MultiListAdapter(this, MultiListAdapter.KIDS_CATEGORIES);
        listCategorias.setAdapter(categoriasAdapter);

        grid.setOnKeyListener(new KidsContentKeyListener(this, 0));
        grid.setOnItemSelectedListener(new KidsItemSelectedListener(this, 0));
        grid.setOnItemClickListener((parent, view, position, id) -> openItem(position));
        grid.setOnScrollListener(new ScrollListener(0, this));
        listCategorias.setOnKeyListener(new KidsContentKeyListener(this, 6));
        listCategorias.setOnItemSelectedListener(new KidsItemSelectedListener(this, 1));
        listCategorias.setOnItemClickListener((parent, view, position, id) -> selectCategory(position, true));

        View btnSearch = findViewById(R.id.btnBuscar);
        btnSearch.setOnClickListener(new NavClickListener(this, 5));
        btnSearch.setOnKeyListener(new KidsContentKeyListener(this, 1));
        View btnBack = findViewById(R.id.btnVoltar);
        btnBack.setOnClickListener(new NavClickListener(this, 0));
        btnBack.setOnKeyListener(new KidsContentKeyListener(this, 2));
        View btnGames = findViewById(R.id.btnJogos);
        btnGames.setOnClickListener(v -> activateOption());
        btnGames.setOnKeyListener(new KidsContentKeyListener(this, 3));
        View btnController = findViewById(R.id.btnControle);
        btnController.setOnClickListener(v -> activateSecondaryOption());
        btnController.setOnKeyListener(new KidsContentKeyListener(this, 4));
        findViewById(R.id.topBar).setOnKeyListener(new KidsContentKeyListener(this, 5));
        findViewById(R.id.btnMenuFilmes).setOnClickListener(new NavClickListener(this, 1));
        findViewById(R.id.btnMenuAtualizar).setOnClickListener(new NavClickListener(this, 2));
        findViewById(R.id.btnMenu).setOnClickListener(new NavClickListener(this, 3));
        findViewById(R.id.btnMenuSeries).setOnClickListener(new NavClickListener(this, 4));
        EditText edtSearch = (EditText) findViewById(R.id.edtBuscaKids);
        edtSearch.addTextChangedListener(new SearchTextWatcher(this, 2));

        isActive = true;
        showLoading();
        // Both tasks run on the single background thread: the cached catalog loader runs first,
        // then the category totals.
        executor().execute(new KidsContentLoader(this, 4));
        executor().execute(this::loadKidsCategories);
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before callbacks are removed and shutdownNow interrupts the running
        // task.
        isActive = false;
        handler.removeCallbacksAndMessages(null);
        searchHandler.removeCallbacksAndMessages(null);
        selectionHandler.removeCallbacksAndMessages(null);
        if (ioExecutor != null) {
            ioExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * The executor is created on first use and runs one task at a time, so background loads finish
     * in the order they were submitted. After onDestroy it is shut down, and execute throws
     * RejectedExecutionException.
     */
    public final ExecutorService executor() {
        if (ioExecutor == null) {
            ioExecutor = Executors.newSingleThreadExecutor();
        }
        return ioExecutor;
    }

    public final int dp(int value) {
        // This rounds to the nearest pixel: 18 dp at density 1.33 is 23.94, which becomes 24 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The kids film and series categories of the catalog with their totals, added after "Todos". */
    private void loadKidsCategories() {
        final Map<String, Integer> counts = new LinkedHashMap<>();
        try {
            for (String category : repo.loadKidsCategories()) {
                counts.put(category, repo.countMoviesInCategory(category));
            }
            for (String category : repo.listSeriesCategories2()) {
                // A name found both as a movie category and as a series category gets the sum of
                // the two, for example 3 plus 2 gives 5.
                counts.merge(category, repo.countSeriesByCategory(category), Integer::sum);
            }
        } catch (Exception ignored) {
        }
        // The shared map is only touched on the main thread. In games mode the totals are stored
        // but the category list is left as it is.
        handler.post(() -> {
            kidsCategoryCounts.putAll(counts);
            if (gamesMode) return;
            updateCategories();
            categoriasAdapter.notifyDataSetChanged();
        });
    }

    /** Keeps "Todos" first, adds the catalog's kids categories and drops empty ones. */
    public final void updateCategories() {
        ArrayList<String> kept = new ArrayList<>();
        kept.add("Todos");
        for (Map.Entry<String, Integer> entry : kidsCategoryCounts.entrySet()) {
            // A count already present, for example from the cache, wins over the catalog total.
            if (!categoryCounts.containsKey(entry.getKey())) categoryCounts.put(entry.getKey(), entry.getValue());
            if (!categories.contains(entry.getKey())) categories.add(entry.getKey());
        }
        for (String category : categories) {
            if ("Todos".equals(category) || kept.contains(category)) continue;
            Integer count = categoryCounts.get(category);
            // A category with no known count is kept. Only a count of zero removes it.
            if (count == null || count > 0) kept.add(category);
        }
        categories.clear();
        categories.addAll(kept);
    }

    /** Replaces the grid with the first page of a list and remembers where more comes from. */
    public final void showPage(List list, int total, LoadMode mode) {
        loadMode = mode;
        allItems.clear();
        allItems.addAll(list);
        loadedCount = list.size();
        totalCount = total;
        // An empty list with a total of 0 counts as ended, so no more pages are requested.
        endReached = loadedCount >= total;
        loading = false;
        adapter.replaceItems(list);
        grid.setSelection(0);
        updateEmptyState();
    }

    /** The page of the current list starting at offset, read on a background thread. */
    public final List loadPage(int offset, int limit) {
        if (loadMode == LoadMode.SEARCH_PAGED) {
            return loadPage(offset, limit, searchQuery);
        }
        // A category shown from the cache pages on through the cached list.
        List cached = categoryItems.get(selectedCategory);
        if (cached != null && !cached.isEmpty()) {
            if (offset >= cached.size()) return new ArrayList();
            // The slice is copied because subList is only a view of the cached list. For example,
            // 60 cached items with offset 40 and limit 40 give items 40 to 59. Any offset of 60 or
            // more gives an empty page.
            return new ArrayList(cached.subList(offset, Math.min(cached.size(), offset + limit)));
        }
        return buildPage(offset, selectedCategory);
    }

    /** Kids movies and series whose name matches query, movies first. */
    public final List loadPage(int offset, int limit, String query) {
        ArrayList<MediaItem2> page = new ArrayList<>();
        // Both queries fetch offset plus limit rows and are sliced after merging. With offset 40
        // and limit 40, up to 80 movies and 80 series are read, and items 40 to 79 of the merged
        // list are returned. The cost grows with the offset.
        for (MovieItem movie : repo.searchKidsMoviesPaged(offset + limit, query)) page.add(new ContentEntry(movie));
        for (SeriesItem series : repo.searchKidsSeriesPaged(offset + limit, query)) page.add(new EpisodeEntry(series));
        if (offset >= page.size()) return new ArrayList<>();
        return new ArrayList<>(page.subList(offset, Math.min(page.size(), offset + limit)));
    }

    /** The category at position becomes the current one; the grid keeps focus when asked. */
    public final void loadPage(int position, boolean focusGrid) {
        selectCategory(position, focusGrid);
    }

    /**
     * One page of a category: its movies first, then its series, so offsets past the movie count
     * continue in the series.
     */
    public final List buildPage(int offset, String category) {
        ArrayList<MediaItem2> page = new ArrayList<>();
        boolean all = "Todos".equals(category);
        // Movies come first and series continue after them. With 50 movies and pageSize 40: offset
        // 40 gives movies 40 to 49, then 30 series starting at 0. Offset 80 gives no movies and 40
        // series starting at 30.
        int movieTotal = all ? repo.getPrimaryCount() : repo.countMoviesInCategory(category);
        if (offset < movieTotal) {
            List<MovieItem> movies = all ? repo.listKidsMoviesPaged(offset, pageSize) : repo.getCategoryPage(offset, pageSize, category);
            for (MovieItem movie : movies) page.add(new ContentEntry(movie));
        }
        if (page.size() < pageSize) {
            int seriesOffset = Math.max(0, offset - movieTotal);
            int limit = pageSize - page.size();
            // The page size is pageSize here, not the limit of loadPage, so a caller's limit does
            // not reach uncached categories.
            List<SeriesItem> series = all ? repo.listKidsSeriesPaged(seriesOffset, limit) : repo.querySeriesPage(seriesOffset, limit, category);
            for (SeriesItem item : series) page.add(new EpisodeEntry(item));
        }
        return page;
    }

    public final void selectCategory(int index, boolean focusGrid) {
        if (index < 0 || index >= categories.size()) return;
        String category = categories.get(index);
        selectedCategory = category;
        currentCategory = category;
        isSearching = false;
        // Every category pick, search and mode switch increments this number. The new value goes
        // to the task started for it.
        int generation = requestGeneration.incrementAndGet();
        categoriasAdapter.notifyDataSetChanged();
        List cached = categoryItems.get(category);
        if (cached != null && !cached.isEmpty()) {
            Integer count = categoryCounts.get(category);
            // A cached category shows its first pageSize items at once. The total comes from
            // counts, or from the cache size when no count exists.
            showPage(new ArrayList(cached.subList(0, Math.min(pageSize, cached.size()))), count != null ? count : cached.size(),
                    "Todos".equals(category) ? LoadMode.TODOS_PAGED : LoadMode.CATEGORY_PAGED);
        } else if ("Todos".equals(category)) {
            executor().execute(new KidsTask(this, generation, 0));
        } else {
            // State is reset and the grid emptied before the loader runs. Paging then starts at
            // offset 0 with the known total, or 0 if no total is known.
            loadMode = LoadMode.CATEGORY_PAGED;
            allItems.clear();
            loadedCount = 0;
            Integer count = categoryCounts.get(category);
            totalCount = count != null ? count : 0;
            endReached = false;
            loading = true;
            adapter.replaceItems(new ArrayList());
            executor().execute(new KidsContentLoader(this, 2));
        }
        if (focusGrid) {
            // Grid focus is posted 20 ms later instead of being moved right away.
            handler.postDelayed(new KidsContentLoader(this, 0), 20);
        }
    }

    /** Searches the kids catalog; a blank query shows "Todos" again. */
    public final void search(String query) {
        String trimmed = query.trim();
        searchQuery = trimmed;
        if (trimmed.isEmpty()) {
            int index = categories.indexOf("Todos");
            selectCategory(Math.max(index, 0), false);
            return;
        }
        isSearching = true;
        int generation = requestGeneration.incrementAndGet();
        executor().execute(new TaskRunner(this, trimmed, generation, 2));
    }

    /** Loads the next page when the grid nears the end of what is loaded. */
    private void loadMore() {
        // Only one page load runs at a time. The flag is set on the main thread before the task is
        // submitted.
        if (loading || endReached || gamesMode) return;
        loading = true;
        refreshLoadingState();
        executor().execute(new KidsContentLoader(this, 2));
    }

    public final void onGridEnd(int position) {
        loadMore();
    }

    public final void notifyScrolled(int lastVisible) {
        // More is loaded within two rows of the end. With 6 columns and 40 items loaded, that
        // starts at item 28.
        if (lastVisible >= adapter.getCount() - columnCount * 2) {
            loadMore();
        }
    }

    public final void onPageLoaded() {
        updateEmptyState();
    }

    public final void refreshLoadingState() {
        if (loading && !endReached) {
            txtStatus.setText("Carregando...");
        } else {
            updateEmptyState();
        }
    }

    public final void refreshFooter() {
        refreshLoadingState();
    }

    public final void updateEmptyState() {
        // The empty message only appears once loading has finished.
        if (adapter.getCount() == 0 && !loading) {
            txtStatus.setText(isSearching ? "Nenhum resultado" : "Nenhum conteúdo encontrado");
        } else {
            txtStatus.setText("");
        }
    }

    public final void showLoading() {
        txtStatus.setText("Carregando catálogo...");
    }

    public final void hideLoading() {
        txtStatus.setText("");
    }

    /** Reads the cached catalog written by buildCacheJson; a bad cache gives null. */
    public final CatalogSnapshot fetchCatalog(String json) {
        try {
            JSONObject root = new JSONObject(json);
            ArrayList<String> order = new ArrayList<>();
            JSONArray orderArray = root.optJSONArray("order");
            if (orderArray != null) {
                for (int i = 0; i < orderArray.length(); i++) order.add(orderArray.optString(i));
            }
            LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
            LinkedHashMap<String, List> itemsByCategory = new LinkedHashMap<>();
            JSONObject countsObject = root.optJSONObject("counts");
            JSONObject itemsObject = root.optJSONObject("items");
            for (String category : order) {
                counts.put(category, countsObject != null ? countsObject.optInt(category, 0) : 0);
                ArrayList<MediaItem2> list = new ArrayList<>();
                JSONArray array = itemsObject != null ? itemsObject.optJSONArray(category) : null;
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.optJSONObject(i);
                        if (o == null) continue;
                        // Any item whose type is not "series" is read as a movie, with the keys
                        // "logo" and "url".
                        if ("series".equals(o.optString("type"))) {
                            list.add(new EpisodeEntry(new SeriesItem(o.optString("name"), o.optString("poster"), o.optString("category"), o.optString("id"))));
                        } else {
                            list.add(new ContentEntry(new MovieItem(o.optString("name"), o.optString("logo"), o.optString("url"), o.optString("category"), o.optString("id"))));
                        }
                    }
                }
                itemsByCategory.put(category, list);
            }
            // A cache with no category order counts as bad and gives null, like a parse error.
            if (order.isEmpty()) return null;
            return new CatalogSnapshot(order, counts, itemsByCategory);
        } catch (Exception e) {
            return null;
        }
    }

    /** The kids_home cache text: category order, counts and the items of each category. */
    public static String buildCacheJson(List<String> order, Map<String, Integer> counts, Map<String, ? extends List<?>> itemsByCategory) throws org.json.JSONException {
        JSONObject root = new JSONObject();
        JSONArray orderArray = new JSONArray();
        JSONObject countsObject = new JSONObject();
        JSONObject itemsObject = new JSONObject();
        for (String category : order) {
            orderArray.put(category);
            Integer count = counts.get(category);
            // A category without a count is written with 0.
            countsObject.put(category, count != null ? count : 0);
            JSONArray array = new JSONArray();
            List<?> list = itemsByCategory.get(category);
            if (list != null) {
                for (Object item : list) {
                    JSONObject o = new JSONObject();
                    if (item instanceof ContentEntry) {
                        // The keys written here must match those read by fetchCatalog. Items that
                        // are neither movies nor series, such as games, are left out of the cache.
                        MovieItem movie = ((ContentEntry) item).item;
                        o.put("type", "movie").put("name", movie.name).put("logo", movie.logo).put("url", movie.url).put("category", movie.category).put("id", movie.movieId);
                    } else if (item instanceof EpisodeEntry) {
                        SeriesItem series = ((EpisodeEntry) item).item;
                        o.put("type", "series").put("name", series.name).put("poster", series.poster).put("category", series.category).put("id", series.seriesId);
                    } else {
                        continue;
                    }
                    array.put(o);
                }
            }
            itemsObject.put(category, array);
        }
        root.put("order", orderArray).put("counts", countsObject).put("items", itemsObject);
        return root.toString();
    }

    /** Opens the grid item: a movie or series details screen, or a game in games mode. */
    public final void openItem(int position) {
        if (position < 0 || position >= adapter.items.size()) return;
        MediaItem2 item = adapter.items.get(position);
        if (item instanceof ContentEntry) {
            MovieItem movie = ((ContentEntry) item).item;
            Intent intent = new Intent(this, MovieDetailsActivity.class);
            intent.putExtra("title", movie.name);
            intent.putExtra("url", movie.url);
            intent.putExtra("logo", movie.logo);
            intent.putExtra("movie_id", movie.movieId);
            intent.putExtra("category", movie.category);
            startActivity(intent);
        } else if (item instanceof EpisodeEntry) {
            SeriesItem series = ((EpisodeEntry) item).item;
            Intent intent = new Intent(this, SeriesDetailsActivity.class);
            intent.putExtra("serie", series.name);
            intent.putExtra("poster", series.poster);
            intent.putExtra("category", series.category);
            startActivity(intent);
        } else if (item instanceof app.core.GameEntry) {
            showLoading();
            ItemData game = ((app.core.GameEntry) item).item;
            // The game is remembered for openDownload. Opening another game before the details
            // arrive replaces it.
            openingGame = game;
            executor().execute(new app.core.DispatchRunnable2(21, this, game));
        }
    }

    /** The game's detail record from the games API (download_url, platform). */
    public final JSONObject fetchDetails(String id) throws Exception {
        String base = AppConfig.apiBaseUrl(this);
        // The id is URL-encoded. The result is null when the response has no "data" object.
        return NetplayRoomsActivity.getJson(base + "/api-game-detail/" + URLEncoder.encode(id, "UTF-8")).optJSONObject("data");
    }

    /** A game without a ROM address: the launch step reports it and hides the loader. */
    public final void launchItem(ItemData item, String platform) {
        new app.core.ActionRunnable("", this, item, platform, 2).run();
    }

    /** Starts the game being opened with the ROM address from its details. */
    public final void openDownload(String url) {
        // With no game being opened, the loader is only hidden.
        ItemData game = openingGame;
        if (game == null) {
            hideLoading();
            return;
        }
        new app.core.ActionRunnable(url, this, game, game.platform, 2).run();
    }

    /** The games button: switches between the kids catalog and the games mode. */
    public final void activateOption() {
        // Both counters are incremented, so work started before the switch carries an outdated
        // number.
        gamesMode = !gamesMode;
        isRetroMode = gamesMode;
        selectedSystem = "Todos";
        requestGeneration.incrementAndGet();
        requestCounter.incrementAndGet();
        if (gamesMode) {
            adapter.replaceItems(new ArrayList());
            handler.post(new KidsContentLoader(this, 7));
        } else {
            refresh();
        }
        categoriasAdapter.notifyDataSetChanged();
    }

    /** The controller button: offers to pair a Bluetooth controller. */
    public final void activateSecondaryOption() {
        new AlertDialog.Builder(this)
                .setTitle("Controle Bluetooth")
                .setMessage("Parear um controle para os jogos?")
                .setPositiveButton("OK", new DialogClickHandler(3, this))
                .setNegativeButton("Cancelar", null)
                .show();
    }

    public final void onDialogConfirmed() {
        // From API 31, paired devices cannot be listed without BLUETOOTH_CONNECT, which must be
        // granted at run time. A result other than 0 (granted) asks for permission with request
        // code 41 and stops here.
        if (Build.VERSION.SDK_INT >= 31 && PlatformApiHelper.checkBluetoothConnectPermission(this) != 0) {
            requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"}, 41);
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth indisponível", Toast.LENGTH_LONG).show();
            return;
        }
        if (bluetoothAdapter.isEnabled()) {
            onBluetoothReady(bluetoothAdapter);
        } else {
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            // Turning Bluetooth on happens asynchronously, so the adapter is checked again after
            // 1.5 seconds.
            handler.postDelayed(new app.core.DispatchRunnable2(23, bluetoothAdapter, this), 1500L);
        }
    }

    /** Lists the paired devices by name; choosing one points the user at the Bluetooth screen. */
    public final void onBluetoothReady(BluetoothAdapter bluetoothAdapter) {
        devicesByName.clear();
        try {
            // Without the permission, getBondedDevices throws SecurityException and the list stays
            // empty.
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                // Devices with the same label share one key, so the later one replaces the earlier
                // one.
                devicesByName.put(deviceLabel(device), device);
            }
        } catch (SecurityException ignored) {
        }
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>(devicesByName.keySet()));
        new AlertDialog.Builder(this)
                .setTitle("Controles pareados")
                .setAdapter(names, new StreamTypeChoiceListener(3, this, names))
                .setNegativeButton("Fechar", null)
                .show();
    }

    public final void onDeviceChosen() {
        try {
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        } catch (Exception ignored) {
        }
    }

    public static String deviceLabel(BluetoothDevice device) {
        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException ignored) {
        }
        // A missing or blank name falls back to the device address.
        return name == null || name.trim().isEmpty() ? device.getAddress() : name;
    }

    /** Drops the cache flag and rebuilds the catalog in the background. */
    public final void refresh() {
        // A refresh always leaves games mode.
        gamesMode = false;
        isRetroMode = false;
        catalogLoaded = false;
        showLoading();
        executor().execute(new app.core.TaskRunnable2(1, this, true));
    }

    /** Shows or hides the side menu and moves focus into it when shown. */
    public final void openMenu() {
        if (sideMenu == null) return;
        // Hiding the menu sends focus back to the grid.
        sideMenuEnabled = !sideMenuEnabled;
        sideMenu.setVisibility(sideMenuEnabled ? View.VISIBLE : View.GONE);
        if (sideMenuEnabled && sideMenu.getChildCount() > 0) {
            sideMenu.getChildAt(0).requestFocus();
        } else {
            grid.requestFocus();
        }
    }

    /** Shows the focused grid item's title under the header. */
    public static void applySelection(KidsContentActivity activity, int position) {
        if (activity.titleView == null) return;
        if (position < 0 || position >= activity.adapter.items.size()) {
            activity.titleView.setText("");
            return;
        }
        activity.titleView.setText(activity.adapter.items.get(position).title());
    }

    /** Once the grid stops scrolling the selection that came in meanwhile is applied. */
    public static void restoreSelection(KidsContentActivity activity, int position) {
        activity.selectionLocked = false;
        // A selection that arrived during scrolling wins over the position passed in.
        int pending = activity.pendingSelection >= 0 ? activity.pendingSelection : position;
        activity.pendingSelection = -1;
        applySelection(activity, pending);
    }

    /** Rounds the poster frame of a grid cell. */
    public static void decoratePosterItem(KidsContentActivity activity, View row, FrameLayout frame) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(activity.dp(12));
        background.setColor(0xFF1E1E2E);
        frame.setBackground(background);
        // Clipping to the outline keeps the poster inside the rounded corners.
        frame.setClipToOutline(true);
    }

    /** Lowercase without accents, for matching category names. */
    public static String normalizeCategory(String category) {
        String decomposed = Normalizer.normalize(category == null ? "" : category, Normalizer.Form.NFD);
        // Accents are split off by NFD and the marks removed, so "Animação" becomes "animacao".
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    /** Category row colours: highlighted rows get the accent background and white text. */
    public final void applyCategoryStyle(LinearLayout root, TextView name, TextView sub, TextView count, TextView icon, boolean highlighted) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setColor(highlighted ? 0xFFFF7A00 : 0xFF22223A);
        root.setBackground(background);
        int text = highlighted ? 0xFFFFFFFF : 0xFFDDDDEE;
        name.setTextColor(text);
        sub.setTextColor(highlighted ? 0xFFFFFFFF : 0xFF9999AA);
        count.setTextColor(text);
        icon.setTextColor(text);
    }

    /** Background of a games-mode platform chip. */
    public final Drawable buildItemBackground(boolean selected, boolean focused) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setColor(selected ? 0xFFFF7A00 : 0xFF22223A);
        if (focused) background.setStroke(dp(2), 0xFFFFFFFF);
        return background;
    }
}
