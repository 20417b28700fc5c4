package com.pribenia.flix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.Channel;
import app.core.CategoryListUpdater;
import app.core.ContentCache;
import app.core.ProviderClickListener;
import app.core.ActionClickListener2;
import app.core.ContentStore;
import app.core.PremiumItemClickListener;
import app.core.RetroHomeGameItem;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import app.core.SportGameItem;
import kotlin.jvm.internal.Ref;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.core.DrawableUtils;
import app.core.ExpirationNoticeChecker;
import app.core.HomeItem;
import app.core.HubCardViews;
import app.core.MovieItem;
import app.core.PagingState;
import app.core.SeriesItem;
import okhttp3.OkHttpClient;

/**
 * The unified home: a header with the tabs Home / TV / Movies / Series / Kids / Anime / Explore,
 * the home rows (featured banner, continue watching, recent movies and series, kids), the catalog
 * grid of each section and the live channel panel. Opened by x.AppHelpers.openSection with the
 * extras start_section, selected_tab, force_home_tab, open_catalog_grid, return_category,
 * return_position and from_safe_back. The account checks (expiry notice, access rules, remote
 * messages) run on every resume.
 */
public class Premium4UnifiedActivity extends Activity {

    /**
     * The sections shown inside the home, in the order the dispatchers' ordinal switches read them
     * (2 movies, 3 series, 4 kids, 5 anime).
     */
    public enum Section { HOME, TV, MOVIES, SERIES, KIDS, ANIME }

    // Class-initialisation markers that the dispatcher classes read before their work.
    public static int stateCode;
    public static int INITIAL_STATE;
    public static int NONE;
    public static int defaultInt;
    public static int defaultZero;
    public static int initialCatalogIndex;
    public static int staticFlag;
    public static int staticMarker;
    public static int staticState;
    public static int unifiedMarker;
    public static int zeroValue;

    public CatalogDatabase repo;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The home's DNS VPN delegate (HomeVpnUiDelegate): reconnects on resume when both switches are on. */
    public final VpnDialogController vpnUi = new VpnDialogController(this);
    /**
     * uiHandler and mainHandler are the same main-looper handler. onDestroy's
     * removeCallbacksAndMessages therefore clears work posted through any of the three.
     */
    public final Handler uiHandler = handler;
    public final Handler mainHandler = handler;
    /**
     * The HTTP client is built on first use only.
     */
    public final kotlin.Lazy<OkHttpClient> httpClient = kotlin.LazyKt.lazy(OkHttpClient::new);
    /**
     * One thread runs every database load (home, categories, pages, channels). Their results are
     * therefore posted back in the order the loads were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Two threads for network work, such as the retro game details, so that work does not queue
     * behind database loads.
     */
    public final ExecutorService ioExecutor = Executors.newFixedThreadPool(2);

    public Section currentSection = Section.HOME;
    /** The home's tab names, in the order of their buttons. */
    public static final String[] TAB_NAMES = {"home", "tv", "movies", "series", "kids", "anime", "explore"};

    /** "home", "tv", "movies", "series", "kids", "anime" or "explore". */
    public String currentTab = "home";
    public final String allCategoriesKey = "Todos";
    public boolean loading;
    public boolean hubActive;
    public boolean catalogScrolling;
    public boolean homeSwipeDownEnabled = true;
    public boolean rotationEnabled = true;
    public boolean restoreFocusPending;
    public boolean pendingReload;
    public float touchStartX;
    public float touchStartY;
    public int pendingCatalogPosition = -1;
    public int pendingFocusIndex = -1;
    public int pendingSelection = -1;
    public int selectedPosition = -1;
    public int featuredIndex;
    public int selectedIndex = -1;
    public String selectedTag = "";
    public int rotationIndex;
    public int backgroundGeneration;
    public String featuredSignature = "";
    public String activeCategoryKey = "Todos";
    public String currentLogoUrl = "";

    // Header, tabs and buttons
    public Button tabHome;
    public Button tabTv;
    public Button tabMovies;
    public Button tabSeries;
    public Button tabKids;
    public Button tabAnime;
    public Button tabExplore;
    public Button btnGames;
    public Button btnSports;
    public Button btnRenew;
    public TextView txtHeaderExpiry;

    // Panels
    public View contentHome;
    public View contentCatalog;
    public View contentChannels;
    public LinearLayout homeRows;
    public LinearLayout savedShelf;
    public LinearLayout mainCardsRow;
    public ImageView bgRoot;
    public ImageView bgRootNext;
    public ImageView bannerLogo;
    public TextView txtBannerTitle;
    public TextView txtBannerMeta;
    public TextView txtBannerOverview;
    public GridView gridCatalog;
    public ListView listCatalogCategories;
    public TextView txtCatalogTitle;
    public TextView txtContentEmpty;
    public ListView listChannelCategories;
    public ListView listChannels;
    public TextView txtEmptyChannels;
    public TextView txtPlayerTitle;
    public TextView txtPlayerMeta;
    public ImageView imgPlayerLogo;
    public RecyclerView recyclerPremium4JogosAmanha;

    // Catalog state
    public ItemGridAdapter movieAdapter;
    public ItemGridAdapter gridAdapter;
    public SeriesPosterAdapter seriesAdapter;
    public SeriesPosterAdapter posterAdapter;
    public ArrayAdapter<String> catalogCategoriesAdapter;
    public ArrayAdapter<String> channelCategoriesAdapter;
    public final ArrayList<String> categories = new ArrayList<>();
    public List<String> channelCategories = new ArrayList<>();
    public final ArrayList<Channel> channels = new ArrayList<>();
    public final ArrayList<String> channelUrls = new ArrayList<>();
    public final ArrayList<MovieItem> movies = new ArrayList<>();
    public final ArrayList<SeriesItem> series = new ArrayList<>();
    public final ArrayList<HomeItem> featuredItems = new ArrayList<>();
    public String selectedCategory = "Todos";
    /** The category a section opens on when the asked one is not in its list. */
    public String defaultSelection = "Todos";
    /** The categories of movies, series, kids and anime (the sections of ordinal 2 to 5). */
    public List<String> section2Selections = new ArrayList<>();
    public List<String> section3Selections = new ArrayList<>();
    public List<String> section4Selections = new ArrayList<>();
    public List<String> section5Selections = new ArrayList<>();
    /** Kids categories of the movie list and of the series list. */
    public Set<String> primaryCategoryKeys = new LinkedHashSet<>();
    public Set<String> secondaryCategoryKeys = new LinkedHashSet<>();
    public String selectedChannelCategory = "";
    public String selectedMovieCategory = "Todos";
    /** Meta line shown for a channel without its own meta; blank falls back to "Ao vivo". */
    public String defaultMeta = "";
    public String selectedSeriesCategory = "Todos";
    public String selectedKidsCategory = "Todos";
    public String selectedAnimeCategory = "Todos";
    public Map<String, Integer> movieCategoryCounts = new LinkedHashMap<>();
    public Map<String, Integer> seriesCategoryCounts = new LinkedHashMap<>();
    public Map<String, Integer> kidsCategoryCounts = new LinkedHashMap<>();
    public Map<String, Integer> animeCategoryCounts = new LinkedHashMap<>();
    public final PagingState moviesPaging = new PagingState();
    public final PagingState seriesPaging = new PagingState();
    public final PagingState kidsPaging = new PagingState();
    public final Map<String, Integer> rotationPositions = new HashMap<>();
    public final Map<String, Runnable> rotationTasks = new HashMap<>();
    public final Map<Integer, List<HomeItem>> tileItems = new HashMap<>();
    public final Map<Integer, Integer> tileIndexes = new HashMap<>();
    /** Categories unlocked with the adult PIN during this visit. */
    public final Set<String> unlockedCategories = new LinkedHashSet<>();
    public SharedPreferences playerPrefs;

    /**
     * A page returning fewer rows than this ends paging.
     */
    private static final int PAGE_SIZE = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_4_unified);
        // repo and playerPrefs are set before applyIntent, whose tab opening reads the database
        // and the adult settings.
        repo = new CatalogDatabase(this);
        playerPrefs = getSharedPreferences("player", MODE_PRIVATE);
        // Views are bound before updateStatus and applyIntent write to them.
        bindViews();
        bindHeader();
        updateStatus();
        applyIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so applyState later reapplies the newest extras.
        setIntent(intent);
        applyIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account checks run on every return to the home.
        ExpirationNoticeChecker.maybeCheck(this);
        ContentAccessRules.refreshIfStale(this);
        RemoteMessageChecker.checkRemoteMessage(this);
        vpnUi.resumeAutoReconnect();
    }

    @Override
    protected void onDestroy() {
        // Posted UI work is dropped first, then the executors stop and drop queued tasks. Results
        // still posted later check isFinishing/isDestroyed before touching views.
        handler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        ioExecutor.shutdownNow();
        super.onDestroy();
    }

    public void bindViews() {
        tabHome = findViewById(R.id.btnHome);
        tabTv = findViewById(R.id.premium4BtnChannels);
        tabMovies = findViewById(R.id.premium4BtnMovies);
        tabSeries = findViewById(R.id.premium4BtnSeries);
        tabKids = findViewById(R.id.premium4BtnKids);
        tabAnime = findViewById(R.id.premium4BtnAnime);
        tabExplore = findViewById(R.id.premium4BtnExplore);
        btnGames = findViewById(R.id.premium4BtnGames);
        btnSports = findViewById(R.id.premium4BtnSports);
        btnRenew = findViewById(R.id.premium4BtnRenew);
        txtHeaderExpiry = findViewById(R.id.premium4HeaderExpiry);
        contentHome = findViewById(R.id.contentHome);
        contentCatalog = findViewById(R.id.contentCatalog);
        contentChannels = findViewById(R.id.contentChannels);
        homeRows = findViewById(R.id.listContents);
        savedShelf = findViewById(R.id.rootContinue);
        mainCardsRow = findViewById(R.id.mainCardsRow);
        bgRoot = findViewById(R.id.imgPremium4Banner);
        bgRootNext = findViewById(R.id.imgBackdrop);
        bannerLogo = findViewById(R.id.imgPremium4BannerLogo);
        txtBannerTitle = findViewById(R.id.txtPremium4BannerTitle);
        txtBannerMeta = findViewById(R.id.txtPremium4BannerMeta);
        txtBannerOverview = findViewById(R.id.txtPremium4BannerOverview);
        gridCatalog = findViewById(R.id.gridCatalog);
        listCatalogCategories = findViewById(R.id.listCatalogCategories);
        txtCatalogTitle = findViewById(R.id.txtCatalogTitle);
        txtContentEmpty = findViewById(R.id.txtContentEmpty);
        listChannelCategories = findViewById(R.id.listChannelCategories);
        listChannels = findViewById(R.id.listChannels);
        txtEmptyChannels = findViewById(R.id.txtPremium4EmptyChannels);
        txtPlayerTitle = findViewById(R.id.txtPremium4PlayerTitle);
        txtPlayerMeta = findViewById(R.id.txtPremium4PlayerMeta);
        imgPlayerLogo = findViewById(R.id.imgPremium4PlayerLogo);

        for (Button tab : new Button[]{tabHome, tabTv, tabMovies, tabSeries, tabKids, tabAnime, tabExplore}) {
            tab.setOnFocusChangeListener((v, focused) -> {
                applyButtonStyle((Button) v);
                ((Button) v).setTextColor(focused || v.isSelected() || v.isActivated() ? Color.BLACK : Color.WHITE);
            });
        }
        tabHome.setOnClickListener(v -> openTab("home"));
        tabTv.setOnClickListener(v -> openTab("tv"));
        tabMovies.setOnClickListener(v -> openTab("movies"));
        tabSeries.setOnClickListener(v -> openTab("series"));
        tabKids.setOnClickListener(v -> openTab("kids"));
        tabAnime.setOnClickListener(v -> openTab("anime"));
        tabExplore.setOnClickListener(v -> openTab("explore"));
        btnGames.setOnClickListener(new NavClickListener(5, this));
        btnSports.setOnClickListener(v -> startActivity(new Intent(this, ClassificacaoActivity.class)));
        // btnRenew and the header's renew button open PaymentActivity (HeaderPaymentAction).
        HeaderPaymentAction openPayment = new HeaderPaymentAction(this);
        btnRenew.setOnClickListener(v -> openPayment.invoke());
        View renewTop = findViewById(R.id.btnPremium4RenewTop);
        if (renewTop != null) renewTop.setOnClickListener(v -> openPayment.invoke());
        View logout = findViewById(R.id.btnPremium4Logout);
        if (logout != null) {
            HeaderLogoutAction openLogin = new HeaderLogoutAction(this);
            logout.setOnClickListener(v -> openLogin.invoke());
        }

        // This adapter is backed by categories itself; any edit to that list needs
        // notifyDataSetChanged.
        catalogCategoriesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories);
        listCatalogCategories.setAdapter(catalogCategoriesAdapter);
        listCatalogCategories.setOnItemClickListener(new PremiumItemClickListener(0, this));
        // This adapter holds its own list, separate from channelCategories.
        channelCategoriesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listChannelCategories.setAdapter(channelCategoriesAdapter);
        listChannelCategories.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listChannelCategories.setOnItemClickListener((parent, view, position, id) -> showChannels(channelCategoriesAdapter.getItem(position)));
        // movieAdapter shows the movies list; gridAdapter and posterAdapter are the same objects
        // as movieAdapter and seriesAdapter.
        movieAdapter = new ItemGridAdapter(this, movies, true);
        gridAdapter = movieAdapter;
        seriesAdapter = new SeriesPosterAdapter(this, true);
        posterAdapter = seriesAdapter;
        gridCatalog.setOnItemClickListener(new ItemClickHandler(0, this));
        gridCatalog.setOnScrollListener(new CatalogScrollListener(this));
        // The channel list's rows are the channels; a click plays the clicked one, highlighting it.
        channelAdapter = new ChannelListAdapter2(this, EmptyList.INSTANCE, null);
        channelAdapter.items = channels;
        listChannels.setAdapter(channelAdapter);
        listChannels.setOnItemClickListener(new PremiumItemClickListener(1, this));
        bindHomeCards();
    }

    /**
     * The home's five cards run ActionClickListener2 (mode 3) on their item: the trending movie and
     * series the startup stored, the games home, kids and novelas.
     */
    public void bindHomeCards() {
        // A trending item may be absent, and its card then gets a placeholder item with just a
        // title.
        HomeItem movie = ContentStore.instance.getItem("trending_movie");
        HomeItem show = ContentStore.instance.getItem("trending_series");
        HomeItem[] items = {movie != null ? movie : new HomeItem("Filmes"),
                show != null ? show : new HomeItem("S\u00e9ries", "", "", "", "", "tv", "series"),
                new HomeItem("Lan\u00e7amentos"), new HomeItem("Kids"), new HomeItem("Novelas")};
        int[] ids = {R.id.cardTrendingMovie, R.id.cardTrendingSeries, R.id.cardReleases, R.id.cardKids, R.id.cardNovelas};
        // ids and items pair by index. Each card is used without a null check, so all five ids
        // must be in the layout.
        for (int i = 0; i < ids.length; i++) {
            View card = findViewById(ids[i]);
            card.setOnClickListener(new ActionClickListener2(card, this, items[i], 3));
        }
    }

    /** The header's buttons run the header actions. */
    public void bindHeader() {
        View update = findViewById(R.id.btnPremium4Update);
        if (update != null) {
            HeaderRecreateAction recreate = new HeaderRecreateAction(this);
            update.setOnClickListener(v -> recreate.invoke());
        }
        // The settings button opens the settings screen (HeaderConfigAction); a long press opens
        // the settings menu (GoogleTvConfigModal) over the home.
        View config = findViewById(R.id.btnPremium4Config);
        if (config != null) {
            HeaderConfigAction openConfig = new HeaderConfigAction(this);
            config.setOnClickListener(v -> openConfig.invoke());
            config.setOnLongClickListener(v -> {
                GoogleTvConfigModal.show(this, playerPrefs, new Dialog(this));
                return true;
            });
        }
        View search = findViewById(R.id.btnPremium4Search);
        if (search != null) {
            HeaderSearchAction openSearch = new HeaderSearchAction(this);
            search.setOnClickListener(v -> openSearch.invoke());
        }
        bindProviderCards();
    }

    /** The streaming row: one card per provider, opening its page (the logos are plain placeholders). */
    public void bindProviderCards() {
        LinearLayout row = findViewById(R.id.premium4StreamingContainer);
        // Without the streaming container no provider cards are added.
        if (row == null) return;
        String[] names = {"Netflix", "Prime Video", "HBO", "Disney", "Paramount", "Apple TV", "Animes"};
        int[] logos = {R.drawable.ic_netflix, R.drawable.ic_prime, R.drawable.ic_hbo, R.drawable.ic_disney, R.drawable.ic_paramount, R.drawable.ic_appletv, R.drawable.ic_crunch};
        int[] ids = {R.id.btnPremium4Netflix, R.id.btnPremium4Prime, R.id.btnPremium4Hbo, R.id.btnPremium4Disney, R.id.btnPremium4Paramount, R.id.btnPremium4AppleTv, R.id.btnPremium4Animes};
        for (int i = 0; i < names.length; i++) {
            ImageView card = new ImageView(this);
            card.setId(ids[i]);
            card.setImageResource(logos[i]);
            card.setContentDescription(names[i]);
            card.setFocusable(true);
            card.setOnClickListener(new ProviderClickListener(this, names[i], logos[i], null, ids[i] == R.id.btnPremium4Animes, false, false));
            // Each card is 150 × 84 dp with a 12 dp gap after it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(150), dp(84));
            lp.setMarginEnd(dp(12));
            row.addView(card, lp);
        }
    }

    /** Reads the extras x.AppHelpers.openSection sends and shows the asked tab. */
    public void applyIntent(Intent intent) {
        // start_section wins over selected_tab, and a blank value counts as missing.
        // force_home_tab overrides both.
        String section = intent != null ? intent.getStringExtra("start_section") : null;
        if (section == null || section.trim().isEmpty()) {
            section = intent != null ? intent.getStringExtra("selected_tab") : null;
        }
        if (section == null || section.trim().isEmpty() || (intent != null && intent.getBooleanExtra("force_home_tab", false))) {
            section = "home";
        }
        String returnCategory = intent != null ? intent.getStringExtra("return_category") : null;
        int returnPosition = intent != null ? intent.getIntExtra("return_position", 0) : 0;
        boolean openGrid = intent != null && intent.getBooleanExtra("open_catalog_grid", false);
        // return_category is used only together with open_catalog_grid. Otherwise
        // activeCategoryKey keeps its previous value.
        if (openGrid && returnCategory != null && !returnCategory.trim().isEmpty()) {
            activeCategoryKey = returnCategory;
        }
        // -1 means no grid position to restore, and a negative return_position is raised to 0. For
        // example, open_catalog_grid with return_position -3 restores position 0.
        pendingCatalogPosition = openGrid ? Math.max(0, returnPosition) : -1;
        // The name is trimmed and lowercased with Locale.ROOT, so " Movies " opens "movies".
        openTab(section.trim().toLowerCase(Locale.ROOT));
    }

    public void openTab(String tab) {
        // Every branch leaves currentTab as one of TAB_NAMES. Unknown names fall to the default
        // branch and become "home".
        currentTab = tab;
        switch (tab) {
            case "tv":
                showChannelsPanel();
                break;
            case "movies":
                showSection(Section.MOVIES);
                break;
            case "series":
                showSection(Section.SERIES);
                break;
            case "kids":
                showSection(Section.KIDS);
                break;
            case "anime":
                showSection(Section.ANIME);
                break;
            case "explore":
                showExplore();
                break;
            default:
                currentTab = "home";
                showSection(Section.HOME);
                break;
        }
        // refreshTabs runs again after showSection's own call. Explore needs this, because
        // showExplore sets currentTab to "explore" only after showSection has highlighted movies.
        refreshTabs();
    }

    /** Shows one section: the home rows or the catalog grid of movies, series, kids or anime. */
    public void showSection(Section section) {
        currentSection = section;
        if (section == Section.HOME) {
            currentTab = "home";
            setPanel(contentHome);
            loadHome();
        } else if (section == Section.TV) {
            showChannelsPanel();
        } else {
            // The lowercase enum name ("movies", "series", "kids", "anime") matches the tab names.
            currentTab = section.name().toLowerCase(Locale.ROOT);
            setPanel(contentCatalog);
            txtCatalogTitle.setText(sectionTitle(section));
            // Movies and kids share movieAdapter, and series and anime share seriesAdapter.
            if (section == Section.MOVIES || section == Section.KIDS) {
                gridCatalog.setAdapter(movieAdapter);
            } else {
                gridCatalog.setAdapter(seriesAdapter);
            }
            loadCategories(section);
        }
        refreshTabs();
    }

    public static String sectionTitle(Section section) {
        switch (section) {
            case MOVIES: return "Filmes";
            case SERIES: return "S\u00e9ries";
            case KIDS: return "Kids";
            case ANIME: return "Animes";
            default: return "In\u00edcio";
        }
    }

    public void setPanel(View visible) {
        // Exactly one panel is visible afterwards; a view that is none of the three hides all of
        // them.
        contentHome.setVisibility(visible == contentHome ? View.VISIBLE : View.GONE);
        contentCatalog.setVisibility(visible == contentCatalog ? View.VISIBLE : View.GONE);
        contentChannels.setVisibility(visible == contentChannels ? View.VISIBLE : View.GONE);
    }

    /** Highlights the tab of the shown content. */
    public void refreshTabs() {
        Button[] tabs = {tabHome, tabTv, tabMovies, tabSeries, tabKids, tabAnime, tabExplore};
        String[] names = TAB_NAMES;
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) continue;
            boolean selected = names[i].equals(currentTab);
            tabs[i].setSelected(selected);
            applyButtonStyle(tabs[i]);
            tabs[i].setTextColor(selected || tabs[i].hasFocus() ? Color.BLACK : Color.WHITE);
        }
    }

    // ── Home ─────────────────────────────────────────────────────────────────

    /** Loads the home rows from the catalog database off the main thread. */
    public void loadHome() {
        loading = true;
        final CatalogDatabase db = repo;
        // All six reads run on the single executor. safe() turns a failing or null read into an
        // empty list, so one bad query only empties its own row.
        executor.execute(() -> {
            final List<MovieItem> continueMovies = safe(db::getContinueWatchingMovies);
            final List<SeriesItem> continueSeries = safe(db::getContinueWatchingSeries);
            // Only the recent and kids lists go through the access filters; the continue-watching
            // lists are used as read.
            final List<MovieItem> recentMovies = filterMovies(safe(() -> db.getRecentMovies(20)));
            final List<SeriesItem> recentSeries = filterSeries(safe(() -> db.getRecentSeries(20)));
            final List<MovieItem> kidsMovies = filterMovies(safe(() -> db.listKidsMoviesPaged(0, 20)));
            final List<RetroHomeGameItem> retroGames = safe(db::loadRetroHomeCache);
            handler.post(() -> {
                // The results arrive after the load, so nothing is drawn once the activity is
                // ending or destroyed.
                if (isFinishing() || isDestroyed()) return;
                loading = false;
                renderHome(continueMovies, continueSeries, recentMovies, recentSeries, kidsMovies);
                addRetroGamesRow(retroGames);
            });
        });
    }

    public void renderHome(List<MovieItem> continueMovies, List<SeriesItem> continueSeries,
                           List<MovieItem> recentMovies, List<SeriesItem> recentSeries, List<MovieItem> kidsMovies) {
        // homeRows is rebuilt on each load, but savedShelf is not cleared. Its title and scroller
        // are added only once, below.
        homeRows.removeAllViews();
        ArrayList<HomeItem> featured = new ArrayList<>();
        // The banner takes up to two recent movies, then series until three items in all. For
        // example, 5 movies and 4 series give 2 + 1, one movie gives 1 + 2, and no movies give 3
        // series.
        for (MovieItem m : recentMovies) {
            if (featured.size() >= 2) break;
            featured.add(movieToItem(m, "Filme"));
        }
        for (SeriesItem s : recentSeries) {
            if (featured.size() >= 3) break;
            featured.add(seriesToItem(s, "S\u00e9rie"));
        }
        // The banner keeps its slide while its first items are unchanged (HomeShelfRenderer mode 0).
        new HomeShelfRenderer(featured, this).run();
        ArrayList<HomeItem> saved = new ArrayList<>();
        for (MovieItem m : continueMovies) saved.add(movieToItem(m, "Continuar"));
        for (SeriesItem s : continueSeries) saved.add(seriesToItem(s, "Continuar"));
        // The saved shelf: a title over a scroller whose row HomeShelfRenderer (mode 1) fills.
        if (savedShelf.getChildCount() == 0) {
            addRow(savedShelf, "Continuar assistindo", new ArrayList<>());
        }
        new HomeShelfRenderer(this, saved).run();
        ArrayList<HomeItem> movieRow = new ArrayList<>();
        for (MovieItem m : recentMovies) movieRow.add(movieToItem(m, "Filme"));
        ArrayList<HomeItem> seriesRow = new ArrayList<>();
        for (SeriesItem s : recentSeries) seriesRow.add(seriesToItem(s, "S\u00e9rie"));
        ArrayList<HomeItem> kidsRow = new ArrayList<>();
        for (MovieItem m : kidsMovies) kidsRow.add(movieToItem(m, "Kids"));
        if (!movieRow.isEmpty()) addRow(homeRows, "Filmes adicionados", movieRow);
        if (!seriesRow.isEmpty()) addRow(homeRows, "S\u00e9ries adicionadas", seriesRow);
        if (!kidsRow.isEmpty()) addRow(homeRows, "Kids", kidsRow);
    }

    /** A featured item's part of the banner signature: its title and image. */
    public static String featuredKey(HomeItem item) {
        // A blank backdrop falls back to the poster. The title is trimmed and lowercased, so case
        // or spacing changes keep the same key; "Duna " with backdrop "b.jpg" gives "duna|b.jpg".
        String image = item.backdropUrl.trim().isEmpty() ? item.posterUrl : item.backdropUrl;
        return item.title.trim().toLowerCase(Locale.ROOT) + "|" + image.trim();
    }

    public void renderFeatured(boolean resetSlide) {
        if (resetSlide) featuredIndex = 0;
        renderFeatured();
    }

    /** Shows the current featured item in the banner. */
    public void renderFeatured() {
        if (featuredItems.isEmpty()) {
            txtBannerTitle.setText("");
            txtBannerMeta.setText("");
            txtBannerOverview.setText("");
            return;
        }
        // The index is clamped because the list may have shrunk. Index 4 with three items shows
        // item 2, and a negative index shows item 0.
        featuredIndex = Math.max(0, Math.min(featuredIndex, featuredItems.size() - 1));
        HomeItem item = featuredItems.get(featuredIndex);
        txtBannerTitle.setText(item.title);
        String image = item.backdropUrl.trim().isEmpty() ? item.posterUrl : item.backdropUrl;
        // With no image the banner keeps whatever image it showed before; only the texts change.
        if (!image.trim().isEmpty()) {
            PosterDiskCache.loadPoster(this, bgRoot, image, ImagePreloader.homeCacheKey(item));
        }
        txtBannerMeta.setText(item.subtitle);
        txtBannerOverview.setText(item.overview);
    }

    /** A titled horizontal row of cards (item_premium4_home_content). */
    public void addRow(LinearLayout parent, String title, List<HomeItem> items) {
        TextView label = new TextView(this);
        label.setText(title);
        label.setTextColor(Color.WHITE);
        label.setTextSize(18f);
        label.setPadding(dp(16), dp(12), dp(16), dp(6));
        parent.addView(label);
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(12), 0, dp(12), 0);
        LayoutInflater inflater = getLayoutInflater();
        for (HomeItem item : items) {
            View card = inflater.inflate(R.layout.item_premium4_home_content, row, false);
            TextView cardTitle = card.findViewById(R.id.txtPremium4HomeContentTitle);
            cardTitle.setText(item.title);
            ImageView poster = card.findViewById(R.id.imgPremium4HomeContent);
            // Cards prefer the poster, while the banner and tiles prefer the backdrop.
            String image = item.posterUrl.trim().isEmpty() ? item.backdropUrl : item.posterUrl;
            if (!image.trim().isEmpty()) {
                // The startup preloader stored the home's posters under this key.
                PosterDiskCache.loadPoster(this, poster, image, ImagePreloader.homeCacheKey(item));
            }
            card.setFocusable(true);
            card.setOnClickListener(v -> openHomeItem(item));
            row.addView(card);
        }
        scroll.addView(row);
        parent.addView(scroll);
    }

    /** The retro games the startup saved (ImagePreloader.prefetchRetroGames): one card per game. */
    public void addRetroGamesRow(List<RetroHomeGameItem> games) {
        // An empty list adds neither a title nor a row.
        if (games.isEmpty()) return;
        addRow(homeRows, "Jogos retr\u00f4", new ArrayList<>());
        // This relies on addRow having just appended a label and then a scroller. The last child
        // of homeRows is the scroller, and its first child is the card row, so nothing may be
        // added to homeRows in between.
        LinearLayout row = (LinearLayout) ((ViewGroup) homeRows.getChildAt(homeRows.getChildCount() - 1)).getChildAt(0);
        for (RetroHomeGameItem game : games) {
            RecyclerView card = new RecyclerView(this);
            card.setLayoutManager(new LinearLayoutManager(this));
            card.setAdapter(new RetroGamesRecyclerAdapter(this, game, this::openRetroGame));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(140), dp(190));
            lp.setMarginEnd(dp(12));
            row.addView(card, lp);
        }
    }

    /**
     * Opens a retro game as the games flow does: its details on the games API give the ROM address
     * that NativeGameActivity downloads and runs.
     */
    public void openRetroGame(RetroHomeGameItem game) {
        final Context context = getApplicationContext();
        ioExecutor.execute(() -> {
            JSONObject details = null;
            // Any failure (network, JSON, encoding) leaves details null, which ends in the "ROM
            // indisponível" toast.
            try {
                details = NetplayRoomsActivity.getJson(AppConfig.getGamesApiBaseUrl(context) + "/api-game-detail/"
                        + URLEncoder.encode(game.slug, "UTF-8")).optJSONObject("data");
            } catch (Exception ignored) {
            }
            final JSONObject found = details;
            handler.post(() -> {
                // A missing data object or a blank download_url shows the toast and starts
                // nothing.
                String url = found != null ? found.optString("download_url").trim() : "";
                if (url.isEmpty()) {
                    Toast.makeText(this, "ROM indispon\u00edvel para este jogo", Toast.LENGTH_LONG).show();
                    return;
                }
                startActivity(new Intent(this, NativeGameActivity.class)
                        .putExtra("remote_rom_url", url)
                        .putExtra("remote_rom_title", found.optString("title", game.title))
                        .putExtra("remote_rom_platform", found.optString("platform", game.platform))
                        .putExtra("remote_rom_platform_slug", found.optString("platform_slug"))
                        .putExtra("remote_rom_slug", game.slug)
                        .putExtra("remote_cover_image", found.optString("cover_image", game.cover)));
            });
        });
    }

    public void openHomeItem(HomeItem item) {
        // A null target or category is treated as "".
        String target = item.targetSection == null ? "" : item.targetSection;
        String category = item.category == null ? "" : item.category;
        if (isAdultCategory(category)) {
            requestPin(category, () -> openHomeItem2(target, category));
            return;
        }
        openHomeItem2(target, category);
    }

    private void openHomeItem2(String target, String category) {
        // An empty category opens every category, and an empty target opens movies.
        activeCategoryKey = category.isEmpty() ? allCategoriesKey : category;
        openTab(target.isEmpty() ? "movies" : target);
    }

    public static HomeItem movieToItem(MovieItem m, String subtitle) {
        // The movie logo serves as both poster and backdrop, and a null rating becomes 0.
        return new HomeItem(m.name, subtitle, m.logo, m.logo, "", "movie", "movies", m.tmdbId,
                "", m.category, "", m.tmdbRating == null ? 0f : m.tmdbRating, m.continuePosition, m.continueDuration);
    }

    public static HomeItem seriesToItem(SeriesItem s, String subtitle) {
        // A non-numeric or null tmdbId becomes 0.
        return new HomeItem(s.name, subtitle, s.poster, s.poster, "", "tv", "series", parseIntOrZero(s.tmdbId),
                "", s.category, "", s.rating == null ? 0f : s.rating, s.position, s.duration);
    }

    // ── Catalog ──────────────────────────────────────────────────────────────

    /** Loads the section's categories in the saved order, then the selected category's page. */
    public void loadCategories(Section section) {
        final CatalogDatabase db = repo;
        executor.execute(() -> {
            List<String> names;
            if (section == Section.MOVIES) {
                names = safe(db::getMovieCategories);
            } else if (section == Section.SERIES) {
                names = safe(db::getSeriesCategories);
            } else if (section == Section.KIDS) {
                ArrayList<String> kids = new ArrayList<>();
                for (String c : safe(db::getMovieCategories)) if (isKidsCategory(c)) kids.add(c);
                names = kids;
                ArrayList<String> kidsSeries = new ArrayList<>();
                for (String c : safe(db::getSeriesCategories)) if (isKidsCategory(c)) kidsSeries.add(c);
                // Kids series categories are posted on their own. They are written on the main
                // thread even if the section changes meanwhile.
                handler.post(() -> {
                    secondaryCategoryKeys.clear();
                    secondaryCategoryKeys.addAll(kidsSeries);
                });
            } else {
                ArrayList<String> anime = new ArrayList<>();
                for (String c : safe(db::getSeriesCategories)) if (isSeriesFilterCategory(c)) anime.add(c);
                names = anime;
            }
            // Ordering and the access rules run on the executor, off the main thread.
            final ArrayList<String> ordered = buildCategoryList(section, names);
            handler.post(() -> {
                // A category list that finishes after the user left the section is dropped, so it
                // cannot replace another section's list.
                if (isFinishing() || isDestroyed() || currentSection != section) return;
                categories.clear();
                categories.add(allCategoriesKey);
                categories.addAll(ordered);
                // This is a copy, so later edits to categories leave the saved selections
                // unchanged.
                ArrayList<String> selections = new ArrayList<>(categories);
                if (section == Section.MOVIES) section2Selections = selections;
                else if (section == Section.SERIES) section3Selections = selections;
                else if (section == Section.KIDS) {
                    section4Selections = selections;
                    primaryCategoryKeys.clear();
                    primaryCategoryKeys.addAll(ordered);
                } else if (section == Section.ANIME) section5Selections = selections;
                catalogCategoriesAdapter.notifyDataSetChanged();
                String wanted = categories.contains(activeCategoryKey) ? activeCategoryKey : allCategoriesKey;
                if (isAdultCategory(wanted)) wanted = allCategoriesKey;
                selectCategory(wanted);
            });
        });
    }

    /** Orders the names by the category order the user saved and drops hidden and blocked ones. */
    public ArrayList<String> buildCategoryList(Section section, List<String> names) {
        // Series and anime use the series order and rules; movies and kids use the movie ones.
        String type = section == Section.SERIES || section == Section.ANIME ? "series" : "movies";
        ArrayList<String> out = new ArrayList<>();
        for (Object o : DrawableUtils.buildCategoryList(this, type, names)) {
            app.core.CheckableItem item = (app.core.CheckableItem) o;
            if (item.hidden) continue;
            boolean allowed = "series".equals(type)
                    ? ContentAccessRules.isSeriesAllowed(this, item.name)
                    : ContentAccessRules.isMovieAllowed(this, item.name);
            if (allowed) out.add(item.name);
        }
        return out;
    }

    public ArrayList<String> buildCategoryList(List<String> names) {
        // From the home or TV (TV falls to movies in the other overload), the movie order and
        // rules apply.
        return buildCategoryList(currentSection == Section.HOME ? Section.MOVIES : currentSection, names);
    }

    /** Opens a home tab by its name, else a category of the grid, asking the adult PIN first when the category needs it. */
    public void openCategory(String category) {
        // Tab names are checked first, so a category literally named like a tab opens that tab.
        if (Arrays.asList(TAB_NAMES).contains(category)) {
            openTab(category);
            return;
        }
        if (isAdultCategory(category)) {
            requestPin(category, () -> selectCategory(category));
            return;
        }
        selectCategory(category);
    }

    public void selectCategory(String category) {
        activeCategoryKey = category;
        selectedCategory = category;
        final Section section = currentSection;
        if (section == Section.MOVIES) selectedMovieCategory = category;
        else if (section == Section.SERIES) selectedSeriesCategory = category;
        else if (section == Section.KIDS) selectedKidsCategory = category;
        else if (section == Section.ANIME) selectedAnimeCategory = category;
        loadPage(section, category, 0);
    }

    public PagingState pagingOf(Section section) {
        if (section == Section.MOVIES) return moviesPaging;
        if (section == Section.KIDS) return kidsPaging;
        return seriesPaging;
    }

    /** Loads one page of the category into the grid: offset 0 replaces it, a later offset appends. */
    public void loadPage(Section section, String category, int offset) {
        // Series and anime share seriesPaging, so switching between them restarts it through the
        // generation bump.
        final PagingState state = pagingOf(section);
        // An append is ignored while a page is loading or after the last page; offset 0 always
        // goes through.
        if (offset > 0 && (state.loading || !state.hasMore)) return;
        // A fresh load (offset 0) bumps the generation, so results still in flight become stale.
        // For example, a page of generation 3 that arrives after a category switch made it 4 is
        // dropped by the check below. Appends keep the generation.
        if (offset <= 0) state.generation++;
        final int generation = state.generation;
        state.loading = true;
        final boolean all = allCategoriesKey.equals(category);
        final CatalogDatabase db = repo;
        executor.execute(() -> {
            final List<MovieItem> pageMovies;
            final List<SeriesItem> pageSeries;
            final int rawCount;
            if (section == Section.MOVIES) {
                List<MovieItem> raw = safe(() -> all ? db.loadMoviesPage(offset, PAGE_SIZE) : db.getCategoryPage(offset, PAGE_SIZE, category));
                rawCount = raw.size();
                pageMovies = filterMovies(raw);
                pageSeries = new ArrayList<>();
            } else if (section == Section.KIDS) {
                List<MovieItem> raw = safe(() -> all ? db.listKidsMoviesPaged(offset, PAGE_SIZE) : db.getCategoryPage(offset, PAGE_SIZE, category));
                rawCount = raw.size();
                pageMovies = filterMovies(raw);
                pageSeries = new ArrayList<>();
            } else {
                pageMovies = new ArrayList<>();
                List<SeriesItem> raw = safe(() -> all
                        ? (section == Section.ANIME ? db.searchSeries(offset, PAGE_SIZE, "anime") : db.loadSeriesPage(offset, PAGE_SIZE))
                        : db.querySeriesPage(offset, PAGE_SIZE, category));
                // rawCount is taken before the access filter, so paging follows database rows and
                // not shown items. For example, with 60 rows of which 12 are blocked, 48 are
                // shown, hasMore stays true and nextOffset grows by 60.
                rawCount = raw.size();
                pageSeries = filterSeries(raw);
            }
            handler.post(() -> {
                // Results are dropped when the activity is ending, the section changed, or a newer
                // fresh load started. Without this, a slow page could fill another section's grid.
                if (isFinishing() || isDestroyed() || currentSection != section || generation != state.generation) return;
                state.loading = false;
                // A page with fewer than PAGE_SIZE rows ends paging for this section.
                state.hasMore = rawCount >= PAGE_SIZE;
                state.nextOffset = offset + rawCount;
                // Only a first page clears the lists. series and seriesAdapter.items are cleared
                // and filled together so the two stay in step.
                if (offset <= 0) {
                    movies.clear();
                    series.clear();
                    seriesAdapter.items.clear();
                }
                movies.addAll(pageMovies);
                series.addAll(pageSeries);
                seriesAdapter.items.addAll(pageSeries);
                movieAdapter.notifyDataSetChanged();
                seriesAdapter.notifyDataSetChanged();
                onPageLoaded(section, offset <= 0);
            });
        });
    }

    /** After a page: the empty text, and the grid position a return to the home asked for. */
    public void onPageLoaded(Section section, boolean firstPage) {
        // The empty text follows the list the section's grid shows: movies for movies and kids,
        // series otherwise.
        boolean empty = section == Section.MOVIES || section == Section.KIDS ? movies.isEmpty() : series.isEmpty();
        txtContentEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The asked position is applied once, after the first page of a section, and is then
        // cleared.
        if (firstPage && pendingCatalogPosition >= 0) {
            focusCatalogPosition(pendingCatalogPosition);
            pendingCatalogPosition = -1;
        }
    }

    public void loadMoreMovies() {
        if (currentSection == Section.MOVIES) loadPage(Section.MOVIES, selectedMovieCategory, moviesPaging.nextOffset);
    }

    public void loadMoreSeries() {
        if (currentSection == Section.SERIES) loadPage(Section.SERIES, selectedSeriesCategory, seriesPaging.nextOffset);
    }

    public void loadMoreKids() {
        if (currentSection == Section.KIDS) loadPage(Section.KIDS, selectedKidsCategory, kidsPaging.nextOffset);
    }

    public void loadMoreAnime() {
        // Anime has no paging state of its own and uses seriesPaging.
        if (currentSection == Section.ANIME) loadPage(Section.ANIME, selectedAnimeCategory, pagingOf(Section.ANIME).nextOffset);
    }

    public void loadMoreAnimes() {
        loadMoreAnime();
    }

    public void updateSection(Section section, boolean firstPage) {
        onPageLoaded(section, firstPage);
    }

    /** Selects a category of the shown section (ChannelTask opens a section on one). */
    public void applySelection(String category) {
        // A null or empty category opens defaultSelection.
        selectCategory(category == null || category.isEmpty() ? defaultSelection : category);
    }

    /** Near the end of the grid the next page of the shown section is loaded. */
    public void onCatalogScrolled(int firstVisible, int visibleCount, int totalCount) {
        // The next page loads when the last visible cell is within 10 of the end. For example, 120
        // items, first visible 100 and 12 visible give 112 ≥ 110, so the next page loads.
        if (totalCount > 0 && firstVisible + visibleCount >= totalCount - 10) {
            if (currentSection == Section.MOVIES) loadMoreMovies();
            else if (currentSection == Section.SERIES) loadMoreSeries();
            else if (currentSection == Section.KIDS) loadMoreKids();
            else if (currentSection == Section.ANIME) loadMoreAnime();
        }
    }

    public void loadVisibleRange(int firstVisible, int visibleCount, int totalCount) {
        onCatalogScrolled(firstVisible, visibleCount, totalCount);
    }

    public void onCatalogInteraction() {
        catalogScrolling = false;
    }

    public void onCatalogItemSelected(int position) {
        selectedPosition = position;
    }

    public void focusCatalogPosition(int position) {
        // With no adapter or no items yet, the position is kept as pending. Otherwise it is
        // clamped to the grid, so position 200 with 150 items selects 149.
        int count = gridCatalog.getAdapter() == null ? 0 : gridCatalog.getAdapter().getCount();
        if (count <= 0) {
            pendingCatalogPosition = position;
            return;
        }
        int target = Math.max(0, Math.min(position, count - 1));
        selectedPosition = target;
        gridCatalog.setSelection(target);
    }

    public void selectCatalogItem(int position) {
        focusCatalogPosition(position);
    }

    public void highlightGridItem(int position) {
        focusCatalogPosition(position);
    }

    public void highlightCatalogItem(int position) {
        selectedPosition = position;
    }

    public void updateFocusedItem(int position) {
        selectedPosition = position;
    }

    public void previewItem(int position) {
        selectedPosition = position;
    }

    public void showItemDetails(int position) {
        openContent(position);
    }

    public void refreshVisibleItems() {
        movieAdapter.notifyDataSetChanged();
        seriesAdapter.notifyDataSetChanged();
    }

    /** The retro games of the home, fetched again from the games API (PremiumTask 14); empty when none. */
    public List fetchLatest() {
        ImagePreloader.prefetchRetroGames(this, repo);
        List games = ContentCache.getRetroHomeGames();
        // A null cache result becomes an empty list.
        return games != null ? games : new ArrayList();
    }

    /** The retro games kept in the catalog database, shown when a fetch brings none. */
    public List fallbackItems() {
        return repo.loadRetroHomeCache();
    }

    /** Reloads the selected category of the shown section. */
    public void reloadCatalog() {
        // Home and TV have no category page to reload.
        if (currentSection != Section.HOME && currentSection != Section.TV) {
            selectCategory(activeCategoryKey);
        }
    }

    public void applySectionState() {
        showSection(currentSection);
    }

    /** Reloads what the shown tab holds. */
    public void refreshContent() {
        openTab(currentTab);
    }

    public void reloadData() {
        refreshContent();
    }

    public void applyState() {
        applyIntent(getIntent());
    }

    public void onCacheReady() {
        refreshContent();
    }

    /** Movie and series categories in one list, each name once, movies first. */
    public List<String> mergeCategories(List<String> movieCategories, List<String> seriesCategories) {
        // The first occurrence keeps its place, so movies [A, B] and series [B, C] give [A, B, C].
        LinkedHashSet<String> all = new LinkedHashSet<>(movieCategories);
        all.addAll(seriesCategories);
        return new ArrayList<>(all);
    }

    public List<String> collectSeriesCategories(List<String> seriesCategories) {
        ArrayList<String> out = new ArrayList<>();
        for (String c : seriesCategories) if (isSeriesFilterCategory(c)) out.add(c);
        return out;
    }

    /** Shows the given categories in the list of the shown section. */
    public void showCategoryLists(List<String> movieCategories, List<String> seriesCategories) {
        List<String> names = currentSection == Section.SERIES || currentSection == Section.ANIME ? seriesCategories : movieCategories;
        categories.clear();
        categories.add(allCategoriesKey);
        categories.addAll(names);
        catalogCategoriesAdapter.notifyDataSetChanged();
    }

    public void openCategory(int index) {
        // An index outside the list is ignored.
        if (index >= 0 && index < categories.size()) openCategory(categories.get(index));
    }

    /** Enter on the home: clicks the given view, or the focused one when none is given. */
    public void confirmSelection(View view) {
        View target = view != null ? view : getCurrentFocus();
        if (target != null) target.performClick();
    }

    /** The header shows the account's due date saved with the user. */
    public void updateStatus() {
        String due = "";
        try {
            // Any failure reading the user leaves the date blank and the header text empty.
            java.util.Map user = app.core.UserDatabaseHelper.getInstance(this).readUser();
            Object value = user != null ? user.get("vencimento") : null;
            due = value != null ? value.toString().trim() : "";
        } catch (Exception ignored) {
        }
        if (txtHeaderExpiry != null) {
            txtHeaderExpiry.setText(due.isEmpty() ? "" : "Vence em " + due);
        }
    }

    /** Focus goes back to the tab of the shown content. */
    public void focusTopTabs() {
        Button tab = tabFor(currentTab);
        if (tab != null) tab.requestFocus();
    }

    public void restoreFocus() {
        if (restoreFocusPending) {
            restoreFocusPending = false;
            focusTopTabs();
        }
    }

    public Button tabFor(String tab) {
        switch (tab) {
            case "tv": return tabTv;
            case "movies": return tabMovies;
            case "series": return tabSeries;
            case "kids": return tabKids;
            case "anime": return tabAnime;
            case "explore": return tabExplore;
            default: return tabHome;
        }
    }

    /** A swipe up on the home scrolls its rows up by a screen; a swipe down goes back to the top. */
    public void onHomeSwipeUp() {
        if (contentHome instanceof android.widget.ScrollView) {
            ((android.widget.ScrollView) contentHome).pageScroll(View.FOCUS_DOWN);
        }
    }

    public void onHomeSwipeDown() {
        if (contentHome instanceof android.widget.ScrollView) {
            ((android.widget.ScrollView) contentHome).fullScroll(View.FOCUS_UP);
        }
    }

    public boolean isCompactLayout() {
        android.util.DisplayMetrics dm = getResources().getDisplayMetrics();
        // The width is in dp. For example, 1920 px at density 2 is 960 dp, which counts as
        // compact.
        return dm.widthPixels / dm.density < 1000f;
    }

    public boolean isLowRamDevice() {
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // A missing ActivityManager counts as low RAM, as does a memory class of 192 MB or less.
        return am == null || am.isLowRamDevice() || am.getMemoryClass() <= 192;
    }

    public boolean prefersFastRotation() {
        return !isLowRamDevice();
    }

    public boolean useShortRotationDelay() {
        return !isLowRamDevice();
    }

    /** The rows a catalog section shows in its hub, from the catalog database. */
    public List<HomeItem> loadSectionItems(Section section) {
        ArrayList<HomeItem> out = new ArrayList<>();
        CatalogDatabase db = repo;
        if (section == Section.MOVIES) {
            for (MovieItem m : filterMovies(safe(() -> db.getRecentMovies(20)))) out.add(movieToItem(m, "Filme"));
        } else if (section == Section.SERIES) {
            for (SeriesItem s : filterSeries(safe(() -> db.getRecentSeries(20)))) out.add(seriesToItem(s, "S\u00e9rie"));
        } else if (section == Section.KIDS) {
            for (MovieItem m : filterMovies(safe(() -> db.listKidsMoviesPaged(0, 20)))) out.add(movieToItem(m, "Kids"));
        } else if (section == Section.ANIME) {
            for (SeriesItem s : filterSeries(safe(() -> db.searchSeries(0, 20, "anime")))) out.add(seriesToItem(s, "Anime"));
        }
        return out;
    }

    /** A menu entry of the home's dialogs (games hub): a focusable rounded label running action. */
    public TextView createMenuButton(String label, boolean primary, kotlin.jvm.functions.Function0<?> action) {
        TextView button = new TextView(this);
        button.setText(label);
        button.setGravity(android.view.Gravity.CENTER);
        button.setTextSize(16f);
        button.setTextColor(primary ? Color.BLACK : Color.WHITE);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(primary ? Color.parseColor("#E8F0F7") : Color.argb(60, 255, 255, 255));
        bg.setCornerRadius(dp(14));
        button.setBackground(bg);
        button.setFocusable(true);
        button.setClickable(true);
        button.setOnClickListener(v -> action.invoke());
        return button;
    }

    /**
     * The container of a shelf's card row (its horizontal scroller, whose first child is the row),
     * or the shelf itself when it has none.
     */
    public static ViewGroup shelfContainer(LinearLayout shelf) {
        // This returns the first HorizontalScrollView among the shelf's children.
        for (int i = 0; i < shelf.getChildCount(); i++) {
            View child = shelf.getChildAt(i);
            if (child instanceof HorizontalScrollView) {
                return (ViewGroup) child;
            }
        }
        return shelf;
    }

    /** A grid card opens its movie or series screen through the helpers that exist. */
    public void openContent(int position) {
        // A grid card opens MovieDetailsActivity / SeriesDetailsActivity through ItemClickHandler
        // (OpenMovieDetailsAction / OpenSeriesDetailsAction).
        selectedPosition = position;
        // The position is passed as the id too; no clicked view is given.
        new ItemClickHandler(0, this).onItemClick(gridCatalog, null, position, position);
    }

    /**
     * Runs the open action of a card: movies and series of an adult category ask the PIN first;
     * live channels open directly.
     */
    public void openContent(String kind, String category, String name, kotlin.jvm.functions.Function0<?> open) {
        // Live channels never ask for the PIN.
        if (!"live".equals(kind) && isAdultCategory(category)) {
            requestPin(category, () -> open.invoke());
            return;
        }
        open.invoke();
    }

    /** Opens details at once; the details screen loads the rest of its data itself. */
    public void loadDetailsFast(String kind, String title, String id, kotlin.jvm.functions.Function0<?> open) {
        // Posted, so it runs after the current event, and skipped when the activity is ending.
        handler.post(() -> {
            if (!isFinishing() && !isDestroyed()) open.invoke();
        });
    }

    public List<MovieItem> filterMovies(List<MovieItem> items) {
        return ContentAccessRules.filterAllowedMovies(this, items);
    }

    public List<SeriesItem> filterSeries(List<SeriesItem> items) {
        return ContentAccessRules.filterAllowedSeries(this, items);
    }

    // ── TV and Explore ───────────────────────────────────────────────────────

    public void showChannelsPanel() {
        currentTab = "tv";
        currentSection = Section.TV;
        setPanel(contentChannels);
        final CatalogDatabase db = repo;
        executor.execute(() -> {
            final List<String> names = safe(db::getLiveCategories);
            handler.post(() -> {
                if (isFinishing() || isDestroyed()) return;
                ArrayList<String> visible = new ArrayList<>();
                // Live categories that look adult are always dropped here rather than offered
                // behind the PIN, as movies and series are.
                for (String n : names) if (ContentAccessRules.isLiveAllowed(this, n) && !isAdultCategory(n)) visible.add(n);
                // The categories take the order and hidden set saved in the settings' order editor.
                new CategoryListUpdater(this, visible, 0).run();
                // The empty text is decided from channelCategories as it stands after the updater
                // has run.
                txtEmptyChannels.setVisibility(channelCategories.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    /** Loads the channels of the selected channel category. */
    public void refreshChannels() {
        if (selectedChannelCategory != null && !selectedChannelCategory.isEmpty()) {
            showChannels(selectedChannelCategory);
        } else {
            // With no category selected, the list is emptied.
            showChannels(new ArrayList<Channel>());
        }
    }

    public void showChannels(String category) {
        selectedChannelCategory = category;
        final CatalogDatabase db = repo;
        executor.execute(() -> {
            final List<Channel> list = safe(() -> db.getLiveChannels(category));
            handler.post(() -> {
                // Channels of a category the user has since left are dropped.
                if (isFinishing() || isDestroyed() || !category.equals(selectedChannelCategory)) return;
                showChannels(list);
            });
        });
    }

    /** Shows the given channels in the channel list. */
    public void showChannels(List<Channel> list) {
        channels.clear();
        channels.addAll(list);
        channelUrls.clear();
        for (Channel c : list) {
            // channelUrls is kept parallel to channels, index for index.
            channelUrls.add(c.url);
        }
        // The highlighted row is reset because its index referred to the previous list.
        channelAdapter.selectedPosition = -1;
        channelAdapter.notifyDataSetChanged();
        txtEmptyChannels.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Explore shows every movie category. */
    public void showExplore() {
        currentTab = "explore";
        // showSection sets currentTab to "movies", so "explore" is set again after it. The
        // category is reset so Explore always opens on every movie category.
        activeCategoryKey = allCategoriesKey;
        showSection(Section.MOVIES);
        currentTab = "explore";
    }

    // ── Adult PIN ────────────────────────────────────────────────────────────

    public boolean isAdultCategory(String category) {
        if (category == null || category.equals("\u2b50 Favoritos") || category.equals("Continuar assistindo")
                || category.equals(allCategoriesKey)) {
            return false;
        }
        // Blocking counts as on when the setting was never saved.
        if (!playerPrefs.getBoolean("adult_block_enabled", true)) return false;
        // An unlock is kept only in memory, for the life of this activity.
        if (unlockedCategories.contains(category)) return false;
        // The saved blocked set is matched by exact name, before the keyword test.
        Set<String> blocked = playerPrefs.getStringSet("blocked_movie_cats", null);
        if (blocked != null && blocked.contains(category)) return true;
        // Keywords are matched as substrings of the accent-free, lowercase name. For example,
        // "Eróticos" becomes "eroticos", which contains "erotico".
        String normalized = normText(category);
        for (String key : new String[]{"adulto", "adultos", "18", "18+", "+18", "porno", "porn", "pornografia",
                "sex", "sexy", "xxx", "hentai", "erotico", "erotica", "hot"}) {
            if (normalized.contains(key)) return true;
        }
        return false;
    }

    public void requestPin(String category, Runnable onSuccess) {
        String pin = playerPrefs.getString("adult_pin", "0000");
        if (pin == null) pin = "0000";
        // A stored PIN shorter than four characters shows a toast and no dialog, so nothing can be
        // unlocked.
        if (pin.length() < 4) {
            Toast.makeText(this, "Defina um PIN em Configura\u00e7\u00f5es", Toast.LENGTH_SHORT).show();
            return;
        }
        final String correct = pin;
        EditText input = new EditText(this);
        input.setHint("PIN (4 d\u00edgitos)");
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(this)
                .setTitle(category)
                .setMessage("Digite o PIN para liberar:")
                .setView(input)
                .setPositiveButton("OK", (d, w) -> {
                    // Input is trimmed before the comparison. A wrong PIN shows a toast and
                    // unlocks nothing, and Cancel does nothing.
                    if (correct.equals(input.getText().toString().trim())) {
                        unlockedCategories.add(category);
                        onSuccess.run();
                    } else {
                        Toast.makeText(this, "PIN incorreto", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    public static String normText(String input) {
        // NFD splits accents into combining marks, which are then removed, so "Criança" becomes
        // "crianca".
        String s = Normalizer.normalize(input, Normalizer.Form.NFD).replaceAll("\\p{Mn}+", "");
        return s.toLowerCase(Locale.ROOT).trim();
    }

    // ── Static helpers the dispatchers call ──────────────────────────────────

    public static boolean isKidsCategory(String category) {
        String n = normText(category == null ? "" : category);
        return n.contains("kids") || n.contains("infantil") || n.contains("desenho") || n.contains("crianca");
    }

    public static boolean isSeriesFilterCategory(String category) {
        String n = normText(category == null ? "" : category);
        return n.contains("anime");
    }

    static int parseIntOrZero(String value) {
        try {
            // Null or non-numeric input gives 0 because every exception is caught.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String seriesKey(SeriesItem item) {
        return normText(item.key);
    }

    /** The tabs' pill: white when focused, selected or activated, clear otherwise. */
    public static void applyButtonStyle(Button button) {
        float density = button.getResources().getDisplayMetrics().density;
        android.graphics.drawable.GradientDrawable pill = new android.graphics.drawable.GradientDrawable();
        pill.setCornerRadius(22 * density);
        boolean on = button.hasFocus() || button.isSelected() || button.isActivated();
        pill.setColor(on ? Color.parseColor("#E8F0F7") : Color.TRANSPARENT);
        button.setBackground(pill);
        button.setAllCaps(false);
    }

    public int dp(int value) {
        // Rounded to the nearest pixel; 150 dp at density 2.625 gives 393.75, which rounds to 394.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public int dpToPx(int value) {
        return dp(value);
    }

    public int dpToPxInt(int value) {
        return dp(value);
    }

    public List<SeriesItem> getSeriesItems() {
        return series;
    }

    // ── Home tiles, TMDB pages and games ────────────────────────────────────

    /** Football games shown in the games row. */
    public final ArrayList<SportGameItem> games = new ArrayList<>();

    /** Up to limit items of the TMDB page at url, as home items; a network error reaches the caller. */
    public List<HomeItem> fetchPage(String url, int limit, String subtitle) {
        ArrayList<HomeItem> out = new ArrayList<>();
        for (Object o : Premium4CatalogHubCache.fetchTmdbHub(url, subtitle)) {
            if (out.size() >= limit) break;
            HubItem h = (HubItem) o;
            out.add(new HomeItem(h.title, h.subtitle, h.posterUrl, h.backdropUrl, h.overview, h.mediaType,
                    h.targetSection, h.tmdbId, h.logoUrl, h.category, h.year, h.voteAverage));
        }
        return out;
    }

    /** Fills a TMDB tile with its first item and lets TileRotationRunnable rotate through the rest. */
    public void bindTmdbResults(View view, ImageView image, TextView title, List<?> items, Function1<Object, Object> callback) {
        ArrayList<HomeItem> list = new ArrayList<>();
        for (Object o : items) if (o instanceof HomeItem) list.add((HomeItem) o);
        if (list.isEmpty()) return;
        // Tile state is keyed by view id, so each tile needs its own id.
        tileItems.put(view.getId(), list);
        tileIndexes.put(view.getId(), 0);
        view.setAlpha(1f);
        showTileItem(view, image, title, list.get(0), callback);
        // The first rotation runs 14.5 s after the first item is shown.
        handler.postDelayed(new TileRotationRunnable(this, view, image, title, callback), 14500L);
    }

    /** Shows one item on a tile; a click on the tile hands the item to callback. */
    public void showTileItem(View view, ImageView image, TextView label, HomeItem item, Function1<Object, Object> callback) {
        label.setText(item.title);
        label.setSelected(true);
        String url = item.backdropUrl.trim().isEmpty() ? item.posterUrl : item.backdropUrl;
        if (!url.trim().isEmpty()) {
            PosterDiskCache.loadPoster(this, image, url, ImagePreloader.homeCacheKey(item));
        }
        view.setOnClickListener(v -> callback.invoke(item));
    }

    /** Shows the two channel lists one after the other in the channel panel. */
    public void bindLists(List<Channel> first, List<Channel> second) {
        ArrayList<Channel> all = new ArrayList<>(first);
        all.addAll(second);
        showChannels(all);
    }

    /**
     * Shows games in the games row and sets posted; an empty list does nothing, so the caller
     * goes on to its next source.
     */
    public static void publishGames(Premium4UnifiedActivity activity, Ref.BooleanRef posted, List<SportGameItem> games) {
        // An empty or null list leaves posted false, so the caller tries its next source.
        if (games == null || games.isEmpty()) return;
        posted.element = true;
        // The cache is set on the calling thread; the row update is posted to the main thread.
        ContentCache.setJogosPremium2(games);
        activity.handler.post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            activity.games.clear();
            activity.games.addAll(games);
            RecyclerView recycler = activity.recyclerPremium4JogosAmanha;
            if (recycler != null && recycler.getAdapter() != null) recycler.getAdapter().notifyDataSetChanged();
        });
    }

    /** The games of a football feed body: {"jogos": [...]} (GameScheduleHelper) or a bare array. */
    public List<SportGameItem> parseGames(String json) throws JSONException {
        String text = json.trim();
        // A body starting with "[" is a bare array. An object without "jogos" gives an empty list,
        // and text that is not JSON throws JSONException.
        JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("jogos");
        ArrayList<SportGameItem> out = new ArrayList<>();
        if (array == null) return out;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) continue;
            ArrayList<String> channelNames = new ArrayList<>();
            JSONArray canais = o.optJSONArray("canais");
            if (canais != null) {
                for (int c = 0; c < canais.length(); c++) {
                    JSONObject ch = canais.optJSONObject(c);
                    // Channel entries may be objects with "nome" or plain strings; blank names are
                    // skipped.
                    String name = ch != null ? ch.optString("nome") : canais.optString(c);
                    if (!name.trim().isEmpty()) channelNames.add(name);
                }
            }
            // Each field accepts several key names; the first non-blank one wins.
            out.add(new SportGameItem(firstOf(o, "liga", "competicao"), firstOf(o, "hora", "horario"),
                    firstOf(o, "data", "data_jogo"), o.optString("status"), firstOf(o, "time_casa", "time1"),
                    firstOf(o, "time_fora", "time2"), firstOf(o, "img_time1_url", "imgTime1Url", "escudo_casa"),
                    firstOf(o, "img_time2_url", "imgTime2Url", "escudo_fora"),
                    firstOf(o, "img_competicao_url", "logo_liga"), channelNames,
                    o.optString("placar_time1"), o.optString("placar_time2"), o.optString("rota_origem")));
        }
        return out;
    }

    /** The first non-blank value among keys, or "". */
    static String firstOf(JSONObject o, String... keys) {
        for (String key : keys) {
            String value = o.optString(key);
            if (!value.trim().isEmpty()) return value;
        }
        return "";
    }

    // ── Catalog hub (five cards per section; CatalogHubTask binds them) ────────

    /** The label of a hub card: slot 3 holds what was saved to continue, slot 4 the category list. */
    public static String hubSlotTitle(Section section, int slot) {
        if (slot == 3) return "Continuar assistindo";
        if (slot == 4) return "Todos";
        return sectionTitle(section);
    }

    /** Shows an entry (or just a title when item is null) on a hub card. */
    public void bindHubCard(HubCardViews card, HomeItem item, String label, String title, Section section, int slot) {
        card.titleView.setText(title);
        card.titleView.setSelected(true);
        card.backdrop.setContentDescription(label);
        String image = TmdbHubCache.bestFeaturedImage(item);
        // No image clears the drawable, so the card shows no earlier image.
        if (image.isEmpty()) {
            card.backdrop.setImageDrawable(null);
        } else {
            PosterDiskCache.loadPoster(this, card.backdrop, image, TmdbHubCache.imageCacheKey(section.name(), slot, item));
        }
    }

    /** A hub card without an entry shows its slot's label. */
    public void bindPlaceholderCard(HubCardViews card, Section section, int slot) {
        bindHubCard(card, null, hubSlotTitle(section, slot), hubSlotTitle(section, slot), section, slot);
    }

    /** A click on the hub card (its image's parent, the card root) runs action. */
    public void bindCardAction(HubCardViews card, Runnable action) {
        // The click goes to the card root when the image has a parent view, else to the image
        // itself.
        View root = card.backdrop.getParent() instanceof View ? (View) card.backdrop.getParent() : card.backdrop;
        root.setOnClickListener(v -> action.run());
    }

    /** After the hub cards are bound, a pending focus restore runs. */
    public void onHubCardsBound() {
        restoreFocus();
    }

    /** The items a hub card rotates through: the section's items from the slot's own offset on. */
    public List<HomeItem> loadHubRow(Section section, int slot, HomeItem entry) {
        List<HomeItem> all = loadSectionItems(section);
        // Each slot starts five items further, clamped to the list. With 20 items, slot 2 starts
        // at 10 and slot 4 gets nothing.
        int from = Math.min(all.size(), slot * 5);
        return new ArrayList<>(all.subList(from, all.size()));
    }

    // ── Channel list, kids grid, games and focus ────────────────────────────

    /** The channel panel's adapter and the kids grid's adapter, when those views are shown. */
    public ChannelListAdapter2 channelAdapter;
    public KidsContentAdapter kidsAdapter;

    /** Plays a channel of the list in the live player. */
    public void playChannel(Channel channel) {
        Intent intent = new Intent(this, PlayerActivityTv.class);
        intent.putExtra("canal_nome", channel.name);
        intent.putExtra("canal_logo", channel.logo);
        intent.putExtra("url", channel.url);
        startActivity(intent);
    }

    /** Redraws the shown section's category list with its kept selection. */
    public void showList(String selected, List<String> names) {
        categories.clear();
        categories.addAll(names);
        catalogCategoriesAdapter.notifyDataSetChanged();
        int index = categories.indexOf(selected);
        if (index >= 0) listCatalogCategories.setItemChecked(index, true);
    }

    /** DPAD down from the header: focus goes into the panel on show. */
    public void moveFocusDown() {
        for (View panel : new View[]{contentHome, contentCatalog, contentChannels}) {
            if (panel != null && panel.getVisibility() == View.VISIBLE) {
                panel.requestFocus(View.FOCUS_DOWN);
                return;
            }
        }
    }

    /** The order key of a game at equal state: its date, then its kickoff time. */
    public static String sortKeyOf(Premium4UnifiedActivity activity, SportGameItem game) {
        // Trimmed, so a game without a kickoff time sorts by its date alone.
        return (game.dataJogo + " " + game.horario).trim();
    }

    interface Source<T> {
        List<T> get() throws Exception;
    }

    /**
     * A null result or any exception becomes a new empty list, so callers never receive null.
     */
    static <T> List<T> safe(Source<T> source) {
        try {
            List<T> list = source.get();
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
