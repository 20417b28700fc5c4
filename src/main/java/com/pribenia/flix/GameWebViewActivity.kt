package com.pribenia.flix

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ActivityClickListener
import app.core.DispatchRunnable2
import app.core.GameKeyListener
import app.core.NumberedThreadFactory
import app.core.StreamTypeChoiceListener
import app.core.TaskRunnable
import app.core.WebViewActionTask
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The games home: header (back, netplay, games settings, Bluetooth gamepad) and the platform strip
 * from the games API (`/api-platforms`); a platform opens [RetroRomCatalogActivity].
 */
class GameWebViewActivity : Activity() {

    /** A platform of the strip: name, slug and its game count. */
    class Platform(val name: String, val slug: String, val count: Int)

    lateinit var categoryBox: LinearLayout
    lateinit var categoryScroll: HorizontalScrollView
    private lateinit var header: LinearLayout
    private lateinit var statusView: TextView
    /**
     * Index into platforms, not into categoryBox children. Only platform tabs change it; the
     * Favoritos tab and label leave it as it was.
     */
    @JvmField var selectedCategoryIndex: Int = 0
    var platforms: List<Platform> = emptyList()

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One thread, so platform loads run in order. It is shut down in onDestroy.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(NumberedThreadFactory(0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_retro_games)
        header = findViewById<LinearLayout>(R.id.retroGamesHeader)!!
        categoryScroll = findViewById<HorizontalScrollView>(R.id.retroGamesCategoriesScroll)!!
        categoryBox = findViewById<LinearLayout>(R.id.retroGamesCategories)!!

        header.addView(createButton("Voltar", 0))
        val title = TextView(this)
        title.text = "Área Games"
        title.setTextColor(Color.WHITE)
        title.textSize = 22f
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        title.setPadding(dp(14), 0, dp(14), 0)
        header.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        header.addView(createButton("Jogar online", 1))
        header.addView(createButton("Configurações", 2))
        header.addView(createButton("Controle Bluetooth", 3))

        statusView = TextView(this)
        statusView.setTextColor(Color.parseColor("#D0D8E6"))
        statusView.textSize = 13f
        statusView.setPadding(0, dp(10), 0, 0)
        findViewById<ViewGroup>(R.id.retroGamesRoot)?.addView(statusView)

        // The strip is drawn first with no platforms (label and Favoritos only), so it is usable
        // while loading; loadPlatforms redraws it when the list arrives.
        showPlatforms()
        loadPlatforms()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Kept so later getIntent() calls see the new intent, then the strip scrolls back to the
        // selected platform.
        setIntent(intent)
        scheduleScrollToSelected()
    }

    override fun onDestroy() {
        // Pending posts are dropped before the executor stops, so no queued UI callback runs after
        // destroy.
        mainHandler.removeCallbacksAndMessages(null)
        executor.shutdownNow()
        super.onDestroy()
    }

    private fun createButton(label: String, mode: Int): TextView {
        val button = TextView(this)
        button.text = label
        button.setTextColor(Color.WHITE)
        button.textSize = 14f
        button.gravity = Gravity.CENTER
        button.isFocusable = true
        button.isClickable = true
        button.setPadding(dp(14), dp(8), dp(14), dp(8))
        button.background = createTabBackground(false)
        button.setOnFocusChangeListener { v, hasFocus -> v.background = createTabBackground(hasFocus) }
        button.setOnKeyListener(GameKeyListener(this, mode))
        button.setOnClickListener {
            // Modes: 0 back, 1 netplay rooms, 2 games settings, any other value Bluetooth
            // settings.
            when (mode) {
                0 -> exitToHome()
                1 -> startActivity(Intent(this, NetplayRoomsActivity::class.java))
                2 -> showGamesSettingsDialog()
                else -> openBluetoothSettings()
            }
        }
        return button
    }

    private fun createTabBackground(selected: Boolean): GradientDrawable = GradientDrawable().apply {
        cornerRadius = dp(10).toFloat()
        setColor(if (selected) Color.parseColor("#E50914") else Color.argb(50, 255, 255, 255))
    }

    /** Child 0 is the strip's label, child 1 the favorites tab, platforms start at child 2. */
    private fun showPlatforms() {
        categoryBox.removeAllViews()
        val label = TextView(this)
        label.text = "Plataformas"
        label.setTextColor(Color.parseColor("#D0D8E6"))
        label.setPadding(0, 0, dp(10), 0)
        categoryBox.addView(label)
        // -1 is never a platform index; openPlatform treats any position outside platforms as the
        // favorites list.
        categoryBox.addView(createTab("Favoritos", -1))
        platforms.forEachIndexed { index, platform ->
            categoryBox.addView(createTab(if (platform.count > 0) "${platform.name} (${platform.count})" else platform.name, index))
        }
    }

    private fun createTab(text: String, position: Int): TextView {
        val tab = TextView(this)
        tab.text = text
        tab.setTextColor(Color.WHITE)
        tab.textSize = 15f
        tab.isFocusable = true
        tab.isClickable = true
        tab.setPadding(dp(16), dp(10), dp(16), dp(10))
        tab.background = createTabBackground(false)
        tab.setOnClickListener(ActivityClickListener(this, position, 0))
        tab.setOnFocusChangeListener { v, hasFocus ->
            v.background = createTabBackground(hasFocus)
            if (hasFocus) onCategoryFocused(v)
        }
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.marginEnd = dp(10)
        tab.layoutParams = params
        return tab
    }

    private fun loadPlatforms() {
        statusView.text = "Carregando plataformas..."
        // execute throws once the executor is shut down after onDestroy; that is swallowed and
        // nothing loads.
        try {
            executor.execute {
                // Any failure (network, HTTP status, JSON) becomes null, which is reported as a
                // load failure, unlike an empty list.
                val loaded = try {
                    fetchPlatforms(AppConfig.getGamesApiBaseUrl(this))
                } catch (e: Exception) {
                    null
                }
                mainHandler.post(WebViewActionTask(this, {
                    if (loaded == null) {
                        statusView.text = "Falha ao carregar plataformas"
                    } else {
                        platforms = loaded
                        // An empty but valid list is a success with no platforms, so it gets its
                        // own message.
                        statusView.text = if (loaded.isEmpty()) "Nenhuma plataforma disponivel" else ""
                        showPlatforms()
                        scheduleScrollToSelected()
                    }
                }, 0))
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Truncates, e.g. 14 dp at density 1.5 → 21 px, 10 dp at 1.33 → 13 px.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    fun openPlatform(position: Int) {
        val intent = Intent(this, RetroRomCatalogActivity::class.java)
        // A position of -1 or any other out-of-range value opens favorites and keeps
        // selectedCategoryIndex unchanged.
        val platform = platforms.getOrNull(position)
        if (platform == null) {
            intent.putExtra("platform_slug", RetroRomCatalogActivity.FAVORITES_SLUG)
            intent.putExtra("platform_name", "Favoritos")
        } else {
            selectedCategoryIndex = position
            intent.putExtra("platform_slug", platform.slug)
            intent.putExtra("platform_name", platform.name)
            intent.putExtra("platform_count", platform.count)
        }
        startActivity(intent)
    }

    fun onCategoryFocused(view: View) {
        // Children 0 and 1 are the label and Favoritos, so the first platform is child 2 → index
        // 0. Favoritos gives -1 and does not change the selection.
        val index = categoryBox.indexOfChild(view) - 2
        if (index >= 0) selectedCategoryIndex = index
        mainHandler.post(DispatchRunnable2(15, view, this))
    }

    fun scheduleScrollToSelected() {
        mainHandler.post(TaskRunnable(12, this))
    }

    fun exitToHome() {
        finish()
    }

    fun openBluetoothSettings() {
        try {
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        } catch (e: Exception) {
            try {
                // Fallback for devices with no Bluetooth settings screen. If neither screen
                // exists, the click does nothing.
                startActivity(Intent(Settings.ACTION_SETTINGS))
            } catch (_: Exception) {
            }
        }
    }

    fun showGamesSettingsDialog() {
        AlertDialog.Builder(this)
            .setTitle("Configurações de jogos")
            .setMessage("Ajuste os controles dos jogos ou pareie um controle Bluetooth.")
            .setPositiveButton("Central de controles", StreamTypeChoiceListener(6, this, RetroRomCatalogActivityBuildScreenNoop))
            .setNeutralButton("Bluetooth") { _, _ -> openBluetoothSettings() }
            .setNegativeButton("Fechar", null)
            .show()
    }

    companion object {
        @JvmField val NO_FLAGS: Int = 0

        /**
         * A single client shared by every instance, built on first use: 12 s to connect, 25 s to
         * read.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder().connectTimeout(12, TimeUnit.SECONDS).readTimeout(25, TimeUnit.SECONDS).build()
        }

        /** GET {base}/api-platforms: an array or `{data|items:[{name, slug, count}]}`. */
        @JvmStatic
        fun fetchPlatforms(baseUrl: String): List<Platform> {
            val request = Request.Builder().url("$baseUrl/api-platforms").header("User-Agent", "SampleApp-RetroGames/2.0").build()
            val raw = client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw RuntimeException("http_" + response.code)
                // A missing body becomes "", which JSONObject rejects, so it also counts as a
                // failure.
                response.body?.string().orEmpty().trim()
            }
            // A top-level array is used as it is. In an object, data wins over items; an object
            // with neither yields an empty list, not an error.
            val array = if (raw.startsWith("[")) JSONArray(raw) else JSONObject(raw).let { it.optJSONArray("data") ?: it.optJSONArray("items") ?: JSONArray() }
            val out = ArrayList<Platform>()
            for (i in 0 until array.length()) {
                // Entries that are not objects or that have a blank slug are skipped. A blank name
                // falls back to the slug.
                val item = array.optJSONObject(i) ?: continue
                val slug = item.optString("slug")
                if (slug.isBlank()) continue
                out.add(Platform(item.optString("name").ifBlank { slug }, slug, item.optInt("count", 0)))
            }
            return out
        }

        @JvmStatic
        fun invokeIfAlive(activity: GameWebViewActivity, callback: () -> Unit) {
            // Skips the callback once finishing has started; invokeIfNotDestroyed below still runs
            // while finishing.
            if (!activity.isFinishing && !activity.isDestroyed) callback()
        }

        @JvmStatic
        fun invokeIfNotDestroyed(activity: GameWebViewActivity, callback: () -> Unit) {
            if (!activity.isDestroyed) callback()
        }
    }
}
