/*
 * Runs the settings screen. It applies the saved language before any view exists, seeds default
 * adult-lock and quality preferences, adds categories with adult words in their names to the
 * blocked sets, wires a D-pad grid over nine buttons, and fetches the account expiry on a
 * background thread. Button clicks go to listener objects built with this activity and a numeric
 * code. salvarConfiguracoesInstantaneamente reads the player preferences, posts them as a form,
 * and hands the reply to runnables on the UI thread. The companion object holds the list-order
 * helpers, which share mutable state through Ref holders and a CheckableItem list shown by an
 * ItemListAdapter.
 */
package com.pribenia.flix

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.core.ApplyOrderRunnable
import app.core.BufferTimeoutTask
import app.core.CacheBuster
import app.core.CategoryComparator
import app.core.CheckableItem
import app.core.ComparatorFactory
import app.core.ConfigClickListener
import app.core.DefaultFocusListener
import app.core.DrawableCache
import app.core.DrawableUtils
import app.core.ItemClickListener
import app.core.ItemListAdapter
import app.core.KeyListener
import app.core.TaskRunner2
import app.core.RecordingFocusListener
import app.core.RestartActivityRunnable
import app.core.DialogClickListener3
import app.core.SyncClickListener
import app.core.TaskRunnable4
import app.core.TabFocusListener
import app.core.TaskRunnable
import app.core.ThemeCache
import app.core.DispatchRunnable2
import app.core.UrlEncoder
import app.core.UserDatabaseHelper
import com.bumptech.glide.Glide
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * The views, prefs and repo are lateinit and are only assigned in onCreate, so any method that
 * reads them before that point throws UninitializedPropertyAccessException.
 */
class ConfigActivity : Activity() {

    lateinit var txtValidade: TextView
    lateinit var txtMac: TextView
    lateinit var btnCfgPerfil: Button
    lateinit var btnCfgQualidade: Button
    lateinit var btnTema: Button
    lateinit var btnIdioma: Button
    lateinit var btnFusoHorario: Button
    lateinit var btnCfgAutoPlay: Button
    lateinit var btnCfgFullScreen: Button
    lateinit var btnCfgAdulto: Button
    lateinit var btnSuporteCfg: Button
    /**
     * Backed by the "player" file. Most reads and writes in this class go here, and
     * syncQualityPrefs copies part of it into the separate "config" file.
     */
    lateinit var prefs: SharedPreferences
    lateinit var repo: CatalogDatabase
    @JvmField
    var adultUnlocked: Boolean = false
    /**
     * Both values come from the locally cached user row in onCreate and are empty when the row or
     * column is missing. Every save sends them as nome_cliente and whatsapp.
     */
    var clientName: String = ""
    var whatsappNumber: String = ""

    /**
     * Built on first use and shared by the expiry lookup and the settings upload. Both call
     * execute() on worker threads, so these timeouts (8 s connect, 12 s read and write) set how
     * long a worker can block.
     */
    val http: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(8L, TimeUnit.SECONDS)
        builder.readTimeout(12L, TimeUnit.SECONDS)
        builder.writeTimeout(12L, TimeUnit.SECONDS)
        builder.build()
    }

    /**
     * Runs before onCreate, so resources already resolve in the chosen language. Any stored value
     * other than "es" or "en", including a missing key, falls back to Brazilian Portuguese.
     */
    override fun attachBaseContext(base: Context) {
        val prefs = base.getSharedPreferences("app_settings", MODE_PRIVATE)
        val lang = prefs.getString("app_lang", "pt_BR") ?: "pt_BR"

        val locale = when (lang) {
            "es" -> Locale("es")
            "en" -> Locale("en")
            else -> Locale("pt", "BR")
        }

        // Also changes the JVM-wide default locale, which later default-locale calls such as
        // uppercase(Locale.getDefault()) in getMacAddress will use.
        Locale.setDefault(locale)

        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)

        // createConfigurationContext returns a new context and leaves base unchanged, so the
        // localized wrapper is the one that must go to super.
        val context = base.createConfigurationContext(config)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Repeats the same locale choice on this activity's own resources through
        // updateConfiguration. Any failure is ignored, and the locale from attachBaseContext
        // remains in effect.
        try {
            val prefs = getSharedPreferences("app_settings", MODE_PRIVATE)
            val lang = prefs.getString("app_lang", "pt_BR") ?: "pt_BR"

            val locale = when (lang) {
                "es" -> Locale("es")
                "en" -> Locale("en")
                else -> Locale("pt", "BR")
            }

            Locale.setDefault(locale)

            val config = resources.configuration
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        } catch (_: Exception) {
        }

        // The locale is set before super.onCreate and setContentView, so the layout inflates with
        // strings in the chosen language.
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_config)

        try {
            // Fades the whole window in over 260 ms. A failure leaves the window fully visible.
            window.decorView.alpha = 0f
            window.decorView.animate().alpha(1f).setDuration(260).start()
        } catch (_: Exception) {
        }

        ActivityHelper.applyToActivity(this)

        // The non-null assertion makes bgCfg a required view, unlike the nav views below. Only
        // exceptions thrown synchronously fall back to the placeholder, because Glide reports load
        // failures asynchronously.
        val bgCfg = findViewById<ImageView>(R.id.bgCfg)!!
        try {
            bgCfg.visibility = View.VISIBLE
            bgCfg.alpha = 1f
            bgCfg.setBackgroundColor(Color.TRANSPARENT)
            Glide.with(this).load(CacheBuster.getBackgroundUrl()).dontAnimate().into(bgCfg)
        } catch (_: Exception) {
            bgCfg.setImageResource(R.drawable.tmdb_placeholder)
        }

        // The labeled run lets a missing nav tab skip the whole nav setup through return@nav,
        // while the rest of onCreate still runs.
        run nav@{
            val navHome = findViewById<TextView?>(R.id.navInicio) ?: return@nav
            val navChannels = findViewById<TextView?>(R.id.navCanais) ?: return@nav
            val navMovies = findViewById<TextView?>(R.id.navFilmes) ?: return@nav
            val navSeries = findViewById<TextView?>(R.id.navSeries) ?: return@nav
            val btnUpdate = findViewById<ImageButton?>(R.id.btnUpdate)
            val btnConfig = findViewById<ImageButton?>(R.id.btnConfig)
            val imgSyncOk = findViewById<ImageView?>(R.id.imgSyncOk)
            val uiHandler = Handler(Looper.getMainLooper())

            // Only the home tab is shown as selected, and the other three are cleared explicitly.
            navHome.isSelected = true
            navChannels.isSelected = false
            navMovies.isSelected = false
            navSeries.isSelected = false

            // Codes 8 to 11 route the four tabs through ConfigClickListener and code 12 routes the
            // config button. The settings buttons further down use codes 0 to 7.
            navHome.setOnClickListener(ConfigClickListener(this, 8))
            navChannels.setOnClickListener(ConfigClickListener(this, 9))
            navMovies.setOnClickListener(ConfigClickListener(this, 10))
            navSeries.setOnClickListener(ConfigClickListener(this, 11))

            // btnUpdate, btnConfig and imgSyncOk may be absent. The ?. calls skip the missing
            // buttons, and the sync listener and TaskRunnable4 receive an image that may be null.
            btnUpdate?.setOnClickListener(SyncClickListener(7, this, imgSyncOk))
            btnConfig?.setOnClickListener(ConfigClickListener(this, 12))

            // Each tab gets a KeyListener with code 2 and its own route name, taken from the same
            // view-to-name pairing.
            for (entry in listOf(
                navHome to "inicio",
                navChannels to "canais",
                navMovies to "filmes",
                navSeries to "series"
            )) {
                entry.first.setOnKeyListener(KeyListener(2, entry.second, this))
            }

            // Only moves to the left are set, each pointing at the neighbouring tab. Moves to the
            // right use the default focus search.
            navChannels.nextFocusLeftId = navHome.id
            navMovies.nextFocusLeftId = navChannels.id
            navSeries.nextFocusLeftId = navMovies.id

            // Posting the runnable instead of running it directly delays it until after onCreate
            // returns. The handler is passed along so the runnable can post again.
            uiHandler.post(TaskRunnable4(this, imgSyncOk, uiHandler, 1))
        }

        // The logo view is optional. If the cached loader throws, the drawable is set directly,
        // and a second failure is ignored.
        val logoCfg = findViewById<ImageView?>(R.id.imgLogoCfg)
        if (logoCfg != null) {
            try {
                logoCfg.visibility = View.VISIBLE
                DrawableCache.loadLogo(logoCfg, R.drawable.logo)
            } catch (_: Exception) {
                try {
                    logoCfg.setImageResource(R.drawable.logo)
                } catch (_: Exception) {
                }
            }
        }

        // Both repo and prefs must be assigned before anything below reads them, including
        // blockMatchingCategories, the PIN check and the save path.
        repo = CatalogDatabase(this)
        prefs = getSharedPreferences("player", MODE_PRIVATE)

        // An absent or blank PIN is replaced with the default. Using isNullOrBlank instead of
        // contains means an empty stored value is also replaced.
        if (prefs.getString("adult_pin", null).isNullOrBlank()) {
            prefs.edit().putString("adult_pin", "0000").apply()
        }
        // Each default is written only when its key is missing, so values the user has changed
        // survive later launches.
        if (!prefs.contains("adult_block_enabled")) {
            prefs.edit().putBoolean("adult_block_enabled", true).apply()
        }
        if (!prefs.contains("adult_session_unlocked")) {
            prefs.edit().putBoolean("adult_session_unlocked", false).apply()
        }

        if (!prefs.contains("show_channel_quality")) {
            prefs.edit().putBoolean("show_channel_quality", true).apply()
        }
        // The q_* keys get their defaults first so the quality_* block below can copy from them.
        // Only q_hd starts as true, which makes HD the only quality enabled by default.
        if (!prefs.contains("q_auto")) {
            prefs.edit().putBoolean("q_auto", false).apply()
        }
        if (!prefs.contains("q_sd")) {
            prefs.edit().putBoolean("q_sd", false).apply()
        }
        if (!prefs.contains("q_hd")) {
            prefs.edit().putBoolean("q_hd", true).apply()
        }
        if (!prefs.contains("q_fhd")) {
            prefs.edit().putBoolean("q_fhd", false).apply()
        }
        if (!prefs.contains("q_hdr")) {
            prefs.edit().putBoolean("q_hdr", false).apply()
        }
        if (!prefs.contains("q_uhd")) {
            prefs.edit().putBoolean("q_uhd", false).apply()
        }
        if (!prefs.contains("q_4k")) {
            prefs.edit().putBoolean("q_4k", false).apply()
        }
        // quality_sd, quality_hd and quality_fhd take their first value from the matching q_* key,
        // while the remaining quality_* keys start as false.
        if (!prefs.contains("quality_sd")) {
            prefs.edit().putBoolean("quality_sd", prefs.getBoolean("q_sd", false)).apply()
        }
        if (!prefs.contains("quality_hd")) {
            prefs.edit().putBoolean("quality_hd", prefs.getBoolean("q_hd", true)).apply()
        }
        if (!prefs.contains("quality_fhd")) {
            prefs.edit().putBoolean("quality_fhd", prefs.getBoolean("q_fhd", false)).apply()
        }
        if (!prefs.contains("quality_auto")) {
            prefs.edit().putBoolean("quality_auto", false).apply()
        }
        if (!prefs.contains("quality_hdr")) {
            prefs.edit().putBoolean("quality_hdr", false).apply()
        }
        if (!prefs.contains("quality_uhd")) {
            prefs.edit().putBoolean("quality_uhd", false).apply()
        }
        if (!prefs.contains("quality_4k")) {
            prefs.edit().putBoolean("quality_4k", false).apply()
        }

        // Copies the player quality flags into the config file once all the defaults above exist.
        syncQualityPrefs()

        // An unlock from an earlier session counts only if the PIN has not changed since it was
        // last used. For example, with the session flag true, last PIN 1234 and current PIN 5678,
        // the result is false.
        val pin = prefs.getString("adult_pin", "0000") ?: "0000"
        val lastPin = prefs.getString("adult_last_pin_used", "") ?: ""
        this.adultUnlocked = prefs.getBoolean("adult_session_unlocked", false) && lastPin == pin

        try {
            // Tokens are matched as substrings of the lowercased name. A short token such as "sex"
            // therefore also matches a category named "Sexta".
            val adultTokens = listOf(
                "adulto",
                "adultos",
                "+18",
                "18+",
                "porno",
                "porn",
                "pornografia",
                "sex",
                "sexy",
                "xxx",
                "hentai",
                "erotico",
                "erótico",
                "erotica",
                "erótica"
            )

            // Runs for all three catalogues on every launch. It only adds names to the blocked
            // sets, so a matching category the user unblocks by hand is blocked again the next
            // time this screen opens.
            blockMatchingCategories(this, adultTokens, "movie", repo.getMovieCategories())
            blockMatchingCategories(this, adultTokens, "series", repo.getCachedCategories())
            blockMatchingCategories(this, adultTokens, "live", repo.getLiveCategories())

            // Sets adult blocking back to on each time the screen opens, whatever was saved
            // before. This line runs only when none of the three calls above threw.
            prefs.edit().putBoolean("adult_block_enabled", true).apply()
        } catch (_: Exception) {
        }

        try {
            // A missing row or column gives empty strings, and any exception while reading resets
            // both fields to empty.
            val cached = UserDatabaseHelper.getInstance(this).readUser()
            this.clientName = cached?.get("nome_cliente")?.toString()?.trim().orEmpty()
            this.whatsappNumber = cached?.get("whatsapp")?.toString()?.trim().orEmpty()
        } catch (_: Exception) {
            this.clientName = ""
            this.whatsappNumber = ""
        }

        // These assertions stop onCreate if the layout lacks any of these ids. Every later method
        // assumes the lateinit fields are set.
        txtValidade = findViewById<TextView>(R.id.txtCfgValidade)!!
        txtMac = findViewById<TextView>(R.id.txtCfgMac)!!
        btnCfgPerfil = findViewById<Button>(R.id.btnCfgPerfil)!!
        btnCfgQualidade = findViewById<Button>(R.id.btnCfgQualidade)!!
        btnTema = findViewById<Button>(R.id.btnCfgTema)!!
        btnIdioma = findViewById<Button>(R.id.btnCfgIdioma)!!
        btnFusoHorario = findViewById<Button>(R.id.btnCfgFusoHorario)!!
        btnCfgAutoPlay = findViewById<Button>(R.id.btnCfgAutoPlay)!!
        btnCfgFullScreen = findViewById<Button>(R.id.btnCfgFullScreen)!!
        btnCfgAdulto = findViewById<Button>(R.id.btnCfgAdulto)!!
        btnSuporteCfg = findViewById<Button>(R.id.btnSuporteCfg)!!

        // A dash stands in until the background expiry request further down hands over a date.
        txtValidade.text = "Validade: -"
        // formatMac turns a 12-character id such as AABBCCDDEEFF into AA:BB:CC:DD:EE:FF, and shows
        // a dash when no id is stored.
        txtMac.text = "MAC: " + formatMac(getMacAddress())

        try {
            // Stale cache entries are dropped first. The manual mode sets premium_4 directly, and
            // any other mode, or a missing one, goes through applyDefaultTheme.
            val cache = ThemeCache.instance
            cache.expireStale()
            val cachedMode = getHomePrefs().getString("theme_mode", "auto") ?: "auto"
            if (cachedMode == "manual") {
                getHomePrefs().getString("theme_manual", "premium_4")
                cache.setTheme("premium_4")
            } else {
                applyDefaultTheme()
            }
        } catch (_: Exception) {
        }

        // Sets the labels in code, overriding the layout text, and refreshes the MAC line again.
        setButtonLabels()

        // The settings buttons use ConfigClickListener codes 0 to 7. The adult button is the only
        // one routed to ActionClickListener2.
        btnSuporteCfg.setOnClickListener(ConfigClickListener(this, 0))
        btnCfgPerfil.setOnClickListener(ConfigClickListener(this, 1))
        btnCfgQualidade.setOnClickListener(ConfigClickListener(this, 2))
        btnTema.setOnClickListener(ConfigClickListener(this, 3))
        btnIdioma.setOnClickListener(ConfigClickListener(this, 4))
        btnFusoHorario.setOnClickListener(ConfigClickListener(this, 5))
        btnCfgAutoPlay.setOnClickListener(ConfigClickListener(this, 6))
        btnCfgFullScreen.setOnClickListener(ConfigClickListener(this, 7))
        btnCfgAdulto.setOnClickListener(ActionClickListener2(this, 0))

        // Each button gets the card background, elevation and a shared focus listener before
        // setupFocusChain wires the grid.
        applyFocusStyle(btnCfgPerfil)
        applyFocusStyle(btnSuporteCfg)
        applyFocusStyle(btnCfgQualidade)
        applyFocusStyle(btnTema)
        applyFocusStyle(btnIdioma)
        applyFocusStyle(btnFusoHorario)
        applyFocusStyle(btnCfgAutoPlay)
        applyFocusStyle(btnCfgFullScreen)
        applyFocusStyle(btnCfgAdulto)
        setupFocusChain()

        try {
            // The root is the first child of the content view, or the content view itself if there
            // is none. The tag lookup adds the footer only when the root does not already hold a
            // view with that tag.
            val decor = findViewById<ViewGroup?>(android.R.id.content)
            var root = decor?.getChildAt(0) as? ViewGroup
            if (root == null) root = decor
            if (root != null && root.findViewWithTag<View?>("thefull_fixed_footer_brand") == null) {
                // The footer cannot take focus or clicks, so D-pad navigation never stops on it.
                val watermark = TextView(this).apply {
                    tag = "thefull_fixed_footer_brand"
                    text = "Desenvolvido com \uD83D\uDC9C por NORTHWAVE"
                    setTextColor(Color.parseColor("#D9FFFFFF"))
                    textSize = 12f
                    gravity = Gravity.CENTER
                    isFocusable = false
                    isFocusableInTouchMode = false
                    isClickable = false
                    isLongClickable = false
                    setShadowLayer(6f, 0f, 0f, Color.parseColor("#AA000000"))
                    setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(10))
                }

                watermark.bringToFront()

                // Gravity and bottom margin on FrameLayout.LayoutParams only apply inside a
                // FrameLayout. That is why a root of any other type has its children moved into a
                // wrapper first.
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    bottomMargin = dpToPx(8)
                }

                if (root is FrameLayout) {
                    root.addView(watermark, lp)
                } else {
                    // Move the existing children into a FrameLayout so the footer can overlay them
                    val wrapper = FrameLayout(this)
                    // The children are collected before removeAllViews because a view cannot be
                    // added to a new parent while it still has one.
                    val oldChildren = mutableListOf<View>()
                    for (index in 0 until root.childCount) {
                        oldChildren.add(root.getChildAt(index))
                    }
                    root.removeAllViews()
                    for (child in oldChildren) {
                        wrapper.addView(child)
                    }
                    // The wrapper fills the root, and the footer is added to it last, so the
                    // footer is drawn over the old content at the bottom.
                    root.addView(
                        wrapper,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    wrapper.addView(watermark, lp)
                }
            }
        } catch (_: Exception) {
        }

        // Initial focus goes to Perfil, the top-left cell of the button grid.
        btnCfgPerfil.requestFocus()

        // A blank id means no stored user. In that case no expiry request is sent and the dash
        // remains.
        val macAddress = getMacAddress()
        if (macAddress.isNotBlank()) {
            // The blocking network call runs on a plain thread, and only the result is posted back
            // with runOnUiThread.
            thread {
                try {
                    val names = ArrayList<String>()
                    val values = ArrayList<String>()
                    // form-encodes the field name and value
                    names.add(
                        UrlEncoder.canonicalize(
                            "mac", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                            false, false, true, false, null, 91
                        )
                    )
                    values.add(
                        UrlEncoder.canonicalize(
                            macAddress, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~",
                            false, false, true, false, null, 91
                        )
                    )

                    // addEncoded is used because both parts were already encoded above, and
                    // FormBody.add would encode them a second time. Names and values are paired by
                    // index, so the two lists must stay the same length.
                    val form = FormBody.Builder().apply { names.indices.forEach { addEncoded(names[it], values[it]) } }.build()

                    val requestBuilder = Request.Builder()
                    requestBuilder.url(
                        BaseUrl.buildRouteUrl(
                            BaseUrl.NativeConfig.getFileOrDefault(5, "get_usuario.php")
                        )
                    )
                    requestBuilder.method("POST", form)
                    val request = requestBuilder.build()
                    val response = http.newCall(request).execute()
                    val body = response.body
                    // The body is read in full before close(). An empty or blank body skips
                    // parsing and leaves the dash in place.
                    val raw = body?.string().orEmpty()
                    response.close()

                    if (raw.isNotBlank()) {
                        val json = JSONObject(raw)
                        // Only status "ok" goes further. vencimento falls back to a dash, and the
                        // trimmed value goes to DispatchRunnable2 with code 8 on the UI thread.
                        // Any exception, including invalid JSON, ends the thread without a change.
                        if (json.optString("status") == "ok") {
                            val date = json.optString("vencimento", "-").trim()
                            runOnUiThread(DispatchRunnable2(8, this, date))
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Closes this screen directly instead of using the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Clearing the session flag ends any adult unlock when this activity is destroyed, so the next
     * onCreate computes adultUnlocked as false. The try also covers prefs still being
     * uninitialized if onCreate stopped early.
     */
    override fun onDestroy() {
        try {
            prefs.edit().putBoolean("adult_session_unlocked", false).apply()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    /**
     * The theme keys are kept in a separate home_cache file, not in the player or app_settings
     * files.
     */
    fun getHomePrefs(): SharedPreferences {
        return getSharedPreferences("home_cache", Context.MODE_PRIVATE)
    }

    /**
     * Drops stale theme entries and sets premium_4 as the API theme. It is called from onCreate
     * and after each save when the mode is not manual, and any error is ignored.
     */
    fun applyDefaultTheme() {
        try {
            val cache = ThemeCache.instance
            cache.expireStale()
            getHomePrefs().getString("theme_api", "premium_4")
            cache.setThemeApi("premium_4")
        } catch (_: Exception) {
        }
    }

    fun setButtonLabels() {
        btnCfgPerfil.text = "Perfil"
        btnCfgQualidade.text = "Qualidade"
        btnTema.text = "Tema Google TV"
        btnIdioma.text = "Idioma"
        btnFusoHorario.text = "Fuso horário"
        btnCfgAutoPlay.text = "Agendamentos"
        btnCfgFullScreen.text = "Tipo de Player"
        btnCfgAdulto.text = "Adulto"
        btnSuporteCfg.text = "Ordem das listas"
        txtMac.text = "MAC: " + formatMac(getMacAddress())
    }

    /**
     * Forms a three-by-three grid: Perfil, Ordem das listas and Qualidade; Tema, Idioma and Fuso
     * horário; Agendamentos, Tipo de Player and Adulto. The explicit ids make D-pad moves follow
     * this grid instead of the layout geometry.
     */
    fun setupFocusChain() {
        for (button in arrayOf(
            btnCfgPerfil,
            btnSuporteCfg,
            btnCfgQualidade,
            btnTema,
            btnIdioma,
            btnFusoHorario,
            btnCfgAutoPlay,
            btnCfgFullScreen,
            btnCfgAdulto
        )) {
            // With isFocusableInTouchMode set, the first tap on a button in touch mode gives it
            // focus instead of clicking it.
            button.isFocusable = true
            button.isFocusableInTouchMode = true
        }

        try {
            // Edge moves are left unset, for example left from Perfil or right from Qualidade, so
            // those fall back to the default focus search.
            btnCfgPerfil.nextFocusRightId = R.id.btnSuporteCfg
            btnSuporteCfg.nextFocusLeftId = R.id.btnCfgPerfil
            btnSuporteCfg.nextFocusRightId = R.id.btnCfgQualidade
            btnCfgQualidade.nextFocusLeftId = R.id.btnSuporteCfg

            btnCfgPerfil.nextFocusDownId = R.id.btnCfgTema
            btnSuporteCfg.nextFocusDownId = R.id.btnCfgIdioma
            btnCfgQualidade.nextFocusDownId = R.id.btnCfgFusoHorario
            btnTema.nextFocusUpId = R.id.btnCfgPerfil
            btnIdioma.nextFocusUpId = R.id.btnSuporteCfg
            btnFusoHorario.nextFocusUpId = R.id.btnCfgQualidade

            btnTema.nextFocusRightId = R.id.btnCfgIdioma
            btnIdioma.nextFocusLeftId = R.id.btnCfgTema
            btnIdioma.nextFocusRightId = R.id.btnCfgFusoHorario
            btnFusoHorario.nextFocusLeftId = R.id.btnCfgIdioma

            btnTema.nextFocusDownId = R.id.btnCfgAutoPlay
            btnIdioma.nextFocusDownId = R.id.btnCfgFullScreen
            btnFusoHorario.nextFocusDownId = R.id.btnCfgAdulto

            btnCfgAutoPlay.nextFocusUpId = R.id.btnCfgTema
            btnCfgFullScreen.nextFocusUpId = R.id.btnCfgIdioma
            btnCfgAdulto.nextFocusUpId = R.id.btnCfgFusoHorario

            btnCfgAutoPlay.nextFocusRightId = R.id.btnCfgFullScreen
            btnCfgFullScreen.nextFocusLeftId = R.id.btnCfgAutoPlay
            btnCfgFullScreen.nextFocusRightId = R.id.btnCfgAdulto
            btnCfgAdulto.nextFocusLeftId = R.id.btnCfgFullScreen
        } catch (_: Exception) {
        }
    }

    /**
     * Rewrites the quality_* keys from the q_* keys, forcing auto, HDR, UHD and 4K off, and then
     * copies the result into config. The true defaults here only apply to q_* keys that are
     * missing, and onCreate has normally written those already.
     */
    fun resetQualityPrefs() {
        prefs.edit()
            .putBoolean("quality_auto", false)
            .putBoolean("quality_sd", prefs.getBoolean("q_sd", true))
            .putBoolean("quality_hd", prefs.getBoolean("q_hd", true))
            .putBoolean("quality_fhd", prefs.getBoolean("q_fhd", true))
            .putBoolean("quality_hdr", false)
            .putBoolean("quality_uhd", false)
            .putBoolean("quality_4k", false)
            .apply()
        syncQualityPrefs()
    }

    /**
     * Copies show_channel_quality and the SD, HD and FHD flags from the player file into config
     * under both q_* and quality_* names, and writes auto, HDR, UHD and 4K as false in both. For
     * example, player q_hd true and q_sd false gives config q_hd and quality_hd true, and q_sd and
     * quality_sd false.
     */
    fun syncQualityPrefs() {
        getSharedPreferences("config", MODE_PRIVATE).edit()
            .putBoolean("show_channel_quality", prefs.getBoolean("show_channel_quality", true))
            .putBoolean("q_auto", false)
            .putBoolean("q_sd", prefs.getBoolean("q_sd", true))
            .putBoolean("q_hd", prefs.getBoolean("q_hd", true))
            .putBoolean("q_fhd", prefs.getBoolean("q_fhd", true))
            .putBoolean("q_hdr", false)
            .putBoolean("q_uhd", false)
            .putBoolean("q_4k", false)
            .putBoolean("quality_auto", false)
            .putBoolean("quality_sd", prefs.getBoolean("q_sd", true))
            .putBoolean("quality_hd", prefs.getBoolean("q_hd", true))
            .putBoolean("quality_fhd", prefs.getBoolean("q_fhd", true))
            .putBoolean("quality_hdr", false)
            .putBoolean("quality_uhd", false)
            .putBoolean("quality_4k", false)
            .apply()
    }

    /**
     * Any type other than movie or series reads the live categories and gets the live title.
     * Blocked names are stored per type under blocked_<type>_cats.
     */
    fun showBlockCategoriesDialog(type: String) {
        val categories = when (type) {
            "movie" -> repo.getMovieCategories()
            "series" -> repo.getCachedCategories()
            else -> repo.getLiveCategories()
        }

        // distinct removes duplicate names so each checkbox stands for one name. The array index
        // is what links a list row to its name.
        val sorted = categories.distinct().sortedWith(ComparatorFactory(3))
        // The stored set is copied into a new mutable set, because the instance returned by
        // getStringSet must not be changed in place.
        val blocked = prefs.getStringSet("blocked_${type}_cats", emptySet())?.toMutableSet() ?: mutableSetOf()
        val array = sorted.toTypedArray()

        val listView = ListView(this).apply {
            dividerHeight = 1
            isFocusable = true
            isFocusableInTouchMode = true
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(
                this@ConfigActivity,
                android.R.layout.simple_list_item_multiple_choice,
                array
            )
            // The checks start from the stored set. Stored names that no longer appear in the
            // catalogue stay in the set untouched.
            for (index in array.indices) {
                setItemChecked(index, blocked.contains(array[index]))
            }
            // ListView updates the checked state before it calls the item click listener, so
            // isItemChecked already shows the result of the tap.
            setOnItemClickListener { _, _, index, _ -> if (isItemChecked(index)) blocked.add(array[index]) else blocked.remove(array[index]) }
        }

        // The padding is in raw pixels, not dp.
        val container = FrameLayout(this).apply {
            setPadding(18, 18, 18, 18)
            addView(listView)
        }

        val title = when (type) {
            "movie" -> "Bloquear categorias de Filmes"
            "series" -> "Bloquear categorias de Séries"
            else -> "Bloquear categorias Ao Vivo"
        }

        // Changes reach the preferences only through Salvar, whose listener gets the same blocked
        // set with code 0. Cancelar discards the edits.
        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setView(container)
            .setPositiveButton(
                "Salvar",
                DialogClickListener3(this, type, blocked, 0)
            )
            .setNegativeButton("Cancelar", null)
            .create()

        dialog.show()
        // Runs TaskRunnable with code 5 and the list 120 ms after show(), once the dialog window
        // exists. Nothing is posted if the window is null.
        dialog.window?.decorView?.postDelayed(
            TaskRunnable(5, listView),
            120L
        )
    }

    /**
     * Forwards to salvarConfiguracoesInstantaneamente.
     */
    fun saveSettings() = salvarConfiguracoesInstantaneamente()

    /**
     * Name and phone are captured on the calling thread before the worker starts, so later changes
     * to the fields do not affect this upload.
     */
    fun salvarConfiguracoesInstantaneamente() {
        val name = clientName.trim()
        val phone = whatsappNumber.trim()

        thread {
            try {
                val macAddress = getMacAddress()
                // Without a stored id nothing is sent, and none of the result runnables run.
                if (macAddress.isBlank()) {
                    return@thread
                }

                // Runs on the worker thread before the form is built, rewriting quality_* and the
                // config file from the q_* keys.
                resetQualityPrefs()

                val lang = getSharedPreferences("app_settings", MODE_PRIVATE)
                    .getString("app_lang", "pt_BR")
                    ?: "pt_BR"
                val timezone = getSharedPreferences("app_settings", MODE_PRIVATE)
                    .getString("app_timezone", "America/Sao_Paulo")
                    ?: "America/Sao_Paulo"

                // theme_mode decides which theme path runs after the request. theme_manual is
                // always sent as premium_4.
                val currentMode = getHomePrefs().getString("theme_mode", "auto") ?: "auto"
                getHomePrefs().getString("theme_manual", "premium_4")

                // form.add encodes each value, unlike the expiry request, which encodes first and
                // uses addEncoded. Booleans are sent as "1" or "0".
                val form = FormBody.Builder()
                form.add("mac", macAddress)
                form.add("nome_cliente", name)
                form.add("whatsapp", phone)
                form.add("show_channel_quality", if (prefs.getBoolean("show_channel_quality", true)) "1" else "0")
                form.add("autoplay", if (prefs.getBoolean("autoplay", true)) "1" else "0")
                form.add("fullscreen", if (prefs.getBoolean("fullscreen", true)) "1" else "0")
                form.add("adult_block_enabled", if (prefs.getBoolean("adult_block_enabled", true)) "1" else "0")
                form.add("q_auto", if (prefs.getBoolean("q_auto", false)) "1" else "0")
                form.add("q_sd", if (prefs.getBoolean("q_sd", true)) "1" else "0")
                form.add("q_hd", if (prefs.getBoolean("q_hd", true)) "1" else "0")
                form.add("q_fhd", if (prefs.getBoolean("q_fhd", true)) "1" else "0")
                form.add("q_hdr", if (prefs.getBoolean("q_hdr", true)) "1" else "0")
                form.add("q_uhd", if (prefs.getBoolean("q_uhd", true)) "1" else "0")
                form.add("q_4k", if (prefs.getBoolean("q_4k", true)) "1" else "0")
                form.add("app_lang", lang)
                form.add("app_timezone", timezone)
                form.add("theme_mode", currentMode)
                form.add("theme_manual", "premium_4")
                val formBody = form.build()

                val requestBuilder = Request.Builder()
                requestBuilder.url(
                    BaseUrl.buildRouteUrl(
                        BaseUrl.NativeConfig.getFileOrDefault(12, "update_profile.php")
                    )
                )
                requestBuilder.method("POST", formBody)
                val request = requestBuilder.build()

                // execute() blocks the worker until the server replies. A timeout or network error
                // reaches the outer catch, which posts RestartActivityRunnable with code 3.
                val response = http.newCall(request).execute()
                val body = response.body
                val raw = body?.string().orEmpty()
                response.close()

                // The theme is reapplied whatever the reply contains, before the body is checked.
                if (currentMode == "manual") {
                    try {
                        ThemeCache.instance.setTheme("premium_4")
                    } catch (_: Exception) {
                    }
                } else {
                    applyDefaultTheme()
                }

                // Each outcome posts RestartActivityRunnable with its own code: 1 for a blank
                // body, 2 for a status other than ok, and 3 for any exception, including JSON that
                // fails to parse.
                if (raw.isBlank()) {
                    runOnUiThread(RestartActivityRunnable(this, 1))
                    return@thread
                }

                val json = JSONObject(raw)
                if (json.optString("status") != "ok") {
                    runOnUiThread(RestartActivityRunnable(this, 2))
                    return@thread
                }

                // Values the server echoes in data take priority. A missing data object or key
                // falls back to what was sent.
                val data = json.optJSONObject("data")
                val savedName = data?.optString("nome_cliente", name) ?: name
                val savedWhatsApp = data?.optString("whatsapp", phone) ?: phone

                // The UPDATE has no WHERE clause, so every row of the user table receives these
                // values. A failure here is ignored, and the UI step still runs.
                try {
                    UserDatabaseHelper.getInstance(this)
                        .writableDatabase
                        .execSQL(
                            "UPDATE user SET nome_cliente = ?, whatsapp = ?",
                            arrayOf<Any>(savedName, savedWhatsApp)
                        )
                } catch (_: Exception) {
                }

                // Passes the saved name and number to TaskRunner2 with code 4 on the UI thread.
                runOnUiThread(TaskRunner2(this, savedName, savedWhatsApp, 4))
            } catch (_: Exception) {
                runOnUiThread(RestartActivityRunnable(this, 3))
            }
        }
    }

    /**
     * Starts the splash as the root of a fresh task with the old task cleared, then finishes this
     * activity and its affinity. BufferTimeoutTask with 0 runs 250 ms later on the main looper,
     * and any error is ignored.
     */
    fun restartApp() {
        try {
            val intent = Intent(this, InitialSplashActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            startActivity(intent)

            try {
                finishAffinity()
            } catch (_: Exception) {
            }
            try {
                finish()
            } catch (_: Exception) {
            }

            Handler(Looper.getMainLooper()).postDelayed(
                BufferTimeoutTask(0),
                250L
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Radius and stroke width are given in dp and scaled by screen density. For example, at
     * density 2.0, 14 dp becomes a 28 px radius and a 2 dp stroke becomes 4 px after truncation.
     */
    fun createRoundedDrawable(
        radiusDp: Int,
        fillColor: Int,
        strokeColor: Int,
        strokeWidthDp: Int
    ): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = radiusDp * resources.displayMetrics.density
            setColor(fillColor)
            setStroke((strokeWidthDp * resources.displayMetrics.density).toInt(), strokeColor)
        }
    }

    /**
     * A null view is ignored. Background and elevation failures are caught separately, so the
     * focus listener is set either way.
     */
    fun applyFocusStyle(view: View?) {
        if (view == null) return
        try {
            view.setBackgroundResource(R.drawable.bg_google_tv_card)
        } catch (_: Exception) {
        }
        try {
            // Sets 4 dp of elevation, for example 12 px at density 3.0.
            view.elevation = 4f * resources.displayMetrics.density
        } catch (_: Exception) {
        }
        view.onFocusChangeListener = DefaultFocusListener(0)
    }

    /**
     * Both drawables share the fill colour and 14 dp radius and differ only in stroke colour and
     * width. They go to RecordingFocusListener with code 3, focused state first.
     */
    fun applyInputStyle(editText: EditText) {
        val normal = createRoundedDrawable(
            14,
            Color.parseColor("#55303942"),
            Color.parseColor("#33FFFFFF"),
            2
        )
        val focused = createRoundedDrawable(
            14,
            Color.parseColor("#55303942"),
            Color.parseColor("#E8F4FF"),
            3
        )
        editText.background = normal
        editText.onFocusChangeListener = RecordingFocusListener(
            3,
            focused,
            normal
        )
    }

    /**
     * Truncates toward zero. For example, 12 dp at density 1.5 gives 18 px, and 1 dp at 0.75 gives
     * 0.
     */
    fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * Removes colons, dashes and spaces, uppercases, and keeps at most 12 characters;
     * aa:bb:cc:dd:ee:ff:00 becomes AABBCCDDEEFF. A missing user or any error returns an empty
     * string, which callers treat as no id.
     */
    fun getMacAddress(): String {
        return try {
            val user = UserDatabaseHelper.getInstance(this).readUser()
            val raw = (user?.get("mac")?.toString() ?: "")
                .replace(":", "")
                .replace("-", "")
                .replace(" ", "")
                .uppercase(Locale.getDefault())
            raw.take(12)
        } catch (_: Exception) {
            ""
        }
    }

    companion object {
        @JvmField
        val defaultInt: Int = 0

        /**
         * Resets the shared dialog state on the calling thread, then builds the category list for
         * the chosen type on a worker and posts it through ApplyOrderRunnable. currentType, items
         * and selection are shared with the dialog's listeners, so they are cleared and the
         * adapter is notified immediately, and the list appears empty while loading.
         */
        @JvmStatic
        fun loadType(
            currentType: Ref.ObjectRef<String>,
            items: ArrayList<CheckableItem>,
            selection: Ref.IntRef,
            adapter: ItemListAdapter,
            hideButton: Button,
            activity: ConfigActivity,
            dialog: Dialog,
            listView: ListView,
            type: String
        ) {
            currentType.element = type
            items.clear()
            selection.element = 0
            adapter.notifyDataSetChanged()
            hideButton.text = "Ocultar"
            // items is left empty here. The finished list reaches the dialog only through
            // ApplyOrderRunnable.
            thread {
                // "movies" and "series" put the saved order first and append the rest. Any other
                // type, live included, takes the last branch.
                val list: List<String> = if (type == "movies") {
                    val ordered: List<String> = try {
                        activity.repo.getMovieCategoryOrder()
                    } catch (_: Exception) {
                        emptyList()
                    }
                    val all: List<String> = try {
                        activity.repo.getMovieCategories()
                    } catch (_: Exception) {
                        emptyList()
                    }
                    // byKey maps each normalized key to the last trimmed catalogue name with that
                    // key. Saved order entries therefore count only if their category still
                    // exists.
                    val byKey = LinkedHashMap<String, String>()
                    val result = LinkedHashMap<String, String>()
                    for (raw in all) {
                        val name = raw.trim()
                        val key = DrawableUtils.normalizeCategoryName(name)
                        if (name.isNotBlank() && key.isNotBlank()) {
                            byKey[key] = name
                        }
                    }
                    // saved order first, then any remaining categories
                    for (raw in ordered) {
                        // Order entries whose key is not in the catalogue are skipped, and the
                        // catalogue's spelling replaces the stored one.
                        val name = byKey[DrawableUtils.normalizeCategoryName(raw)] ?: continue
                        // putIfAbsent keeps the first position of each key, so a repeated order
                        // entry cannot move a category further down.
                        result.putIfAbsent(DrawableUtils.normalizeCategoryName(name), name)
                    }
                    // Catalogue names missing from the saved order are appended in catalogue
                    // order. For example, order [B] and catalogue [A, B, C] give B, A, C.
                    for (raw in all) {
                        val name = raw.trim()
                        val key = DrawableUtils.normalizeCategoryName(name)
                        if (name.isNotBlank() && key.isNotBlank()) {
                            result.putIfAbsent(key, name)
                        }
                    }
                    // Categories rejected by the access rules are dropped. The rest are sorted by
                    // CategoryComparator with 3 and a comparator that puts non-collections (false)
                    // before collections (true).
                    result.values
                        .filter { ContentAccessRules.isMovieAllowed(activity, it) }
                        .sortedWith(CategoryComparator(3, compareBy<String> { isCollectionCategory(activity, it) }))
                } else if (type == "series") {
                    // Uses the same merge as movies, but with the series order and names, the
                    // series access rule, and comparator code 4.
                    val ordered: List<String> = try {
                        activity.repo.getSeriesCategoryOrder()
                    } catch (_: Exception) {
                        emptyList()
                    }
                    val all: List<String> = try {
                        activity.repo.getSeriesCategoryNames()
                    } catch (_: Exception) {
                        emptyList()
                    }
                    val byKey = LinkedHashMap<String, String>()
                    val result = LinkedHashMap<String, String>()
                    for (raw in all) {
                        val name = raw.trim()
                        val key = DrawableUtils.normalizeCategoryName(name)
                        if (name.isNotBlank() && key.isNotBlank()) {
                            byKey[key] = name
                        }
                    }
                    for (raw in ordered) {
                        val name = byKey[DrawableUtils.normalizeCategoryName(raw)] ?: continue
                        result.putIfAbsent(DrawableUtils.normalizeCategoryName(name), name)
                    }
                    for (raw in all) {
                        val name = raw.trim()
                        val key = DrawableUtils.normalizeCategoryName(name)
                        if (name.isNotBlank() && key.isNotBlank()) {
                            result.putIfAbsent(key, name)
                        }
                    }
                    result.values
                        .filter { ContentAccessRules.isSeriesAllowed(activity, it) }
                        .sortedWith(CategoryComparator(4, compareBy<String> { isCollectionCategory(activity, it) }))
                } else {
                    // Live order entries are added as they are, without a catalogue lookup. Any
                    // saved name, current or not, keeps its place ahead of the catalogue names.
                    val result = LinkedHashMap<String, String>()
                    val all: List<String> = try {
                        activity.repo.getLiveCategories()
                    } catch (_: Exception) {
                        emptyList()
                    }
                    val ordered: List<String> = try {
                        activity.repo.getLiveCategoryOrder()
                    } catch (_: Exception) {
                        emptyList()
                    }
                    for (raw in ordered) {
                        val name = raw.trim()
                        val key = DrawableUtils.normalizeCategoryName(name)
                        if (name.isNotBlank() && key.isNotBlank()) {
                            result.putIfAbsent(key, name)
                        }
                    }
                    for (raw in all) {
                        val name = raw.trim()
                        val key = DrawableUtils.normalizeCategoryName(name)
                        if (name.isNotBlank() && key.isNotBlank()) {
                            result.putIfAbsent(key, name)
                        }
                    }
                    // The live list is sorted by CategoryComparator with 2 wrapped around
                    // ComparatorFactory with 4, not by the collection check.
                    result.values
                        .filter { ContentAccessRules.isLiveAllowed(activity, it) }
                        .sortedWith(CategoryComparator(2, ComparatorFactory(4)))
                }
                // Posting through runOnUiThread keeps the adapter and view changes on the main
                // thread.
                activity.runOnUiThread(
                    ApplyOrderRunnable(dialog, items, activity, type, list, listView, selection, adapter, hideButton)
                )
            }
        }

        /**
         * An untyped entry point that casts its arguments and forwards them to loadType. A null
         * type throws at the cast, and the list casts are unchecked, so wrong element types fail
         * only when items are read.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onOrderTypeSelected(
            currentType: Ref.ObjectRef<*>, items: ArrayList<*>, selection: Ref.IntRef, adapter: ItemListAdapter,
            hideButton: Button, activity: ConfigActivity, dialog: Dialog, listView: ListView, type: String?
        ) = loadType(currentType as Ref.ObjectRef<String>, items as ArrayList<CheckableItem>, selection, adapter, hideButton, activity, dialog, listView, type as String)

        /**
         * Builds a compact rounded tab with a generated id so other views can target it for focus.
         * The index goes to TabFocusListener with code 1.
         */
        @JvmStatic
        fun createTabButton(activity: ConfigActivity, index: Int, label: String): Button {
            val button = Button(activity)
            button.id = View.generateViewId()
            button.text = label
            button.isAllCaps = false
            button.setTextColor(Color.WHITE)
            button.textSize = 13f
            button.isFocusable = true
            button.isFocusableInTouchMode = true
            // Both minHeight and minimumHeight are set to zero, because either one alone can keep
            // the button at the theme's minimum height. Padding is horizontal only.
            button.minHeight = 0
            button.minimumHeight = 0
            button.setPadding(activity.dpToPx(12), 0, activity.dpToPx(12), 0)
            button.background = activity.createRoundedDrawable(
                14,
                Color.parseColor("#202020"),
                Color.parseColor("#33FFFFFF"),
                1
            )
            button.onFocusChangeListener = TabFocusListener(activity, index, 1)
            return button
        }

        /**
         * Moves the selected item by delta, clamped to the list bounds. With 5 items, selection 3
         * and delta +4, the target is 4 and the item moves to the end. A move that clamps back to
         * the current index does nothing.
         */
        @JvmStatic
        fun moveItem(
            items: ArrayList<CheckableItem>,
            selection: Ref.IntRef,
            listView: ListView,
            adapter: ItemListAdapter,
            hideButton: Button,
            delta: Int
        ) {
            if (items.isEmpty()) {
                return
            }
            val target = (selection.element + delta).coerceIn(0, items.lastIndex)
            val current = selection.element
            if (target == current) {
                return
            }
            // removeAt followed by add at the target shifts the items in between by one place, and
            // the selection follows the moved item.
            items.add(target, items.removeAt(current))
            selection.element = target
            refreshHideButton(hideButton, items, selection, adapter)
            listView.setSelection(target)
        }

        /**
         * An untyped bridge to refreshHideButton. The list cast is unchecked.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun refreshOrderButton(hideButton: Button, items: ArrayList<Any>, selection: Ref.IntRef, adapter: ItemListAdapter) =
            refreshHideButton(hideButton, items as ArrayList<CheckableItem>, selection, adapter)

        /**
         * Clamps the selection into range, or sets it to 0 for an empty list, then refreshes the
         * adapter. The button reads Desocultar when the selected item is hidden and Ocultar
         * otherwise.
         */
        @JvmStatic
        fun refreshHideButton(
            hideButton: Button,
            items: ArrayList<CheckableItem>,
            selection: Ref.IntRef,
            adapter: ItemListAdapter
        ) {
            if (items.isNotEmpty()) {
                selection.element = selection.element.coerceIn(0, items.lastIndex)
            } else {
                selection.element = 0
            }
            adapter.notifyDataSetChanged()
            val item = items.getOrNull(selection.element)
            hideButton.text = if (item != null && item.hidden) "Desocultar" else "Ocultar"
        }

        /**
         * Returns true when repo.isCollection accepts the raw name, or when the normalized name
         * contains coletanea anywhere.
         */
        @JvmStatic
        fun isCollectionCategory(activity: ConfigActivity, name: String): Boolean {
            val normalized = DrawableUtils.normalizeCategoryName(name)
            if (!activity.repo.isCollection(name)) {
                if (!normalized.startsWith("coletanea") && !normalized.contains("coletanea")) {
                    return false
                }
            }
            return true
        }

        /**
         * Values shorter than 12 characters are shown as given, or as a dash when blank. Longer
         * values are split into pairs, so a 13th character would form a single-character last
         * group.
         */
        @JvmStatic
        fun formatMac(raw: String): String {
            if (raw.length < 12) return if (raw.isBlank()) "-" else raw
            return raw.chunked(2).joinToString(":")
        }

        /**
         * Adds to blocked_<type>_cats every non-blank category whose name contains any token,
         * keeping the names already there. The set is read, copied and written back whole.
         */
        @JvmStatic
        fun blockMatchingCategories(
            activity: ConfigActivity,
            tokens: List<String>,
            type: String,
            categories: List<String>
        ) {
            val key = "blocked_${type}_cats"
            val blocked = activity.prefs.getStringSet(key, emptySet())?.toMutableSet() ?: mutableSetOf()
            for (category in categories) {
                if (category.isBlank()) continue
                // lowercase() ignores the device locale, and accents are kept, which is why both
                // accented and unaccented forms appear among the tokens.
                val normalized = category.lowercase()
                if (tokens.any { normalized.contains(it) }) {
                    blocked.add(category)
                }
            }
            activity.prefs.edit().putStringSet(key, blocked).apply()
        }
    }
}
