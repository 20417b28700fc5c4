/*
 * Builds a debug screen in code that gathers JSON arrays from shared preferences, from a snapshot
 * of debug values and from .json files in the app's iptv_cache folder, then lists one label for
 * each element of the chosen source. onCreate collects the sources in a fixed order, keeping only
 * text that parses as a JSON array, and selects the first one. selectSource parses the chosen text
 * and asks itemLabel for one label per element, which it picks from field names suggested by the
 * source's detail string. The results fill allItems and visibleItems, and visibleItems is the list
 * the ListView adapter shows.
 */
package com.pribenia.flix

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import app.core.ActionClickListener
import app.core.ItemClickListener
import app.core.JsonSource
import app.core.SearchTextWatcher
import app.core.SourceSelectedListener
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.Normalizer

class EpisodesJsonViewerActivity : Activity() {

    lateinit var status: TextView
    lateinit var sourceSpinner: Spinner
    lateinit var search: EditText
    lateinit var list: ListView
    lateinit var btnCopy: Button
    lateinit var jsonBox: TextView

    lateinit var adapter: ArrayAdapter<String>
    lateinit var sourceAdapter: ArrayAdapter<String>

    /**
     * allItems holds every label of the current source, and visibleItems is the list the adapter
     * wraps, so it must be changed in place and then followed by notifyDataSetChanged.
     */
    val allItems = mutableListOf<String>()
    val visibleItems = mutableListOf<String>()

    val sources = mutableListOf<JsonSource>()
    /**
     * Holds the raw text of the selected source; it stays empty until selectSource runs with a
     * valid index.
     */
    var currentJson: String = ""
    var selectedSource: JsonSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        status = TextView(this)
        sourceSpinner = Spinner(this)
        search = EditText(this)
        list = ListView(this)
        btnCopy = Button(this)
        jsonBox = TextView(this)

        search.hint = "Pesquisar item"
        btnCopy.text = "Copiar JSON"
        jsonBox.setTextIsSelectable(true)

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        // setPadding takes raw pixels, so this padding is not scaled by screen density.
        root.setPadding(16, 16, 16, 16)

        root.addView(status)
        root.addView(
            sourceSpinner,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        root.addView(
            search,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        // A height of 0 with weight 1 makes the list fill the space the wrap-content views leave
        // over.
        root.addView(
            list,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
        )
        root.addView(
            btnCopy,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        root.addView(
            jsonBox,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )

        setContentView(root)

        adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            visibleItems
        )
        list.adapter = adapter

        // The order of insertion sets the spinner positions: the six preference keys, then the
        // debug snapshot, then the files.
        sources.clear()

        addPrefsSource("cache_live_json", "Prefs: Live")
        addPrefsSource("cache_vod_json", "Prefs: Filmes")
        addPrefsSource("cache_series_json", "Prefs: Séries")
        addPrefsSource("cache_live_cat", "Prefs: Cat Live")
        addPrefsSource("cache_vod_cat", "Prefs: Cat Filmes")
        addPrefsSource("cache_series_cat", "Prefs: Cat Séries")

        // The debug entry is added whatever the stored values are, with missing values written as
        // defaults.
        val prefsDebugJson = readDebugPrefsAsJsonArray()

        sources.add(
            JsonSource(
                label = "Prefs: Debug Indexação",
                source = "prefs_debug",
                detail = "debug_indexacao",
                jsonText = prefsDebugJson.toString()
            )
        )

        // Creating the folder means that on a first run listFiles returns an empty array rather
        // than nothing.
        val fileCache = File(filesDir, "iptv_cache")
        if (!fileCache.exists()) {
            fileCache.mkdirs()
        }

        // The safe calls skip the whole step when listFiles returns null. The newest files come
        // first, and the extension check ignores case, so a file named "a.JSON" is also taken.
        fileCache
            .listFiles()
            ?.filter { it.isFile && it.name.endsWith(".json", true) }
            ?.sortedByDescending { it.lastModified() }
            ?.forEach { file ->
                val text = try {
                    // A read failure becomes empty text, which the blank check then drops.
                    file.readText(Charsets.UTF_8)
                } catch (_: Exception) {
                    ""
                }

                if (text.isNotBlank()) {
                    try {
                        // Parsing is only a check and its result is thrown away; files whose top
                        // level is an object or is malformed are skipped without notice.
                        JSONArray(text)

                        sources.add(
                            JsonSource(
                                label = "Arquivo: ${file.name}",
                                source = "file",
                                detail = file.name,
                                jsonText = text
                            )
                        )
                    } catch (_: Exception) {
                    }
                }
            }

        // The spinner labels are copied once here, so later changes to sources would not show in
        // the spinner.
        sourceAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            sources.map { it.label }
        )

        sourceAdapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )

        sourceSpinner.adapter = sourceAdapter

        if (sources.isNotEmpty()) {
            selectSource(0)
        } else {
            status.text = "Nenhuma fonte encontrada"
        }

        sourceSpinner.onItemSelectedListener = SourceSelectedListener(0, this)

        search.addTextChangedListener(SearchTextWatcher(this, 0))

        list.onItemClickListener = ItemClickListener(this, 0)

        btnCopy.setOnClickListener(ActionClickListener(0, this))
    }

    /**
     * Adds a source only when the key in the "iptv" preferences holds non-blank text that parses
     * as an array; detail keeps the key so itemLabel can choose fields by it.
     */
    private fun addPrefsSource(key: String, label: String) {
        val prefs = getSharedPreferences("iptv", MODE_PRIVATE)
        val text = prefs.getString(key, "") ?: ""

        if (text.isNotBlank()) {
            try {
                JSONArray(text)

                sources.add(
                    JsonSource(
                        label = label,
                        source = "prefs_json",
                        detail = key,
                        jsonText = text
                    )
                )
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Wraps a single object in an array so the snapshot goes through the same array parsing in
     * selectSource. Missing ints read as -1 (download_percent as 0), booleans as false and strings
     * as "".
     */
    private fun readDebugPrefsAsJsonArray(): JSONArray {
        val prefs = getSharedPreferences("iptv", MODE_PRIVATE)
        val obj = JSONObject()

        obj.put("debug_last_error", prefs.getString("debug_last_error", "") ?: "")
        obj.put("debug_last_live_url", prefs.getString("debug_last_live_url", "") ?: "")
        obj.put("debug_last_vod_url", prefs.getString("debug_last_vod_url", "") ?: "")
        obj.put("debug_last_series_id", prefs.getString("debug_last_series_id", "") ?: "")

        obj.put("debug_insert_live", prefs.getInt("debug_insert_live", -1))
        obj.put("debug_insert_vod", prefs.getInt("debug_insert_vod", -1))
        obj.put("debug_insert_series", prefs.getInt("debug_insert_series", -1))

        obj.put("debug_db_live", prefs.getInt("debug_db_live", -1))
        obj.put("debug_db_vod", prefs.getInt("debug_db_vod", -1))
        obj.put("debug_db_series", prefs.getInt("debug_db_series", -1))

        obj.put("cache_pronto", prefs.getBoolean("cache_pronto", false))
        obj.put("download_running", prefs.getBoolean("download_running", false))
        obj.put("download_phase", prefs.getString("download_phase", "") ?: "")
        obj.put("download_percent", prefs.getInt("download_percent", 0))
        obj.put("download_error", prefs.getString("download_error", "") ?: "")

        return JSONArray().put(obj)
    }

    /**
     * An index outside sources is ignored and leaves the previous selection and list untouched.
     */
    fun selectSource(index: Int) {
        if (index < 0 || index >= sources.size) {
            return
        }

        selectedSource = sources[index]
        currentJson = selectedSource!!.jsonText

        // Clearing before parsing means a parse failure leaves allItems empty, and the status then
        // reports 0 items.
        allItems.clear()

        try {
            val array = JSONArray(currentJson)

            // The linked set drops repeated labels but keeps first-seen order; two objects both
            // named "News" give one entry, so the count can be lower than the array length.
            val result = linkedSetOf<String>()

            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i)

                if (obj != null) {
                    val label = itemLabel(obj, i)
                    if (label.isNotBlank()) {
                        result.add(label)
                    }
                } else {
                    // Elements that are not objects (strings, numbers, nested arrays) are listed
                    // by their trimmed text.
                    val raw = array.opt(i)?.toString()?.trim().orEmpty()
                    if (raw.isNotBlank()) {
                        result.add(raw)
                    }
                }
            }

            allItems.addAll(result)
        } catch (_: Exception) {
        }

        visibleItems.clear()
        // Only the first 30 labels are shown at first, while the status line counts all of them.
        visibleItems.addAll(allItems.take(30))
        adapter.notifyDataSetChanged()

        // Clears the JSON shown for the previous source.
        jsonBox.text = ""

        status.text = if (selectedSource != null) {
            "Fonte: ${selectedSource!!.label} | ${allItems.size} itens"
        } else {
            "Nenhuma fonte selecionada"
        }
    }

    // Picks the first non-empty field, with the candidate keys chosen by the source's key name.
    fun itemLabel(obj: JSONObject, index: Int): String {
        // type is the detail field, meaning the preference key or the file name. Matching below is
        // by substring and ignores case, so a file named "series_cat.json" gets the category keys.
        val type = selectedSource?.detail.orEmpty()
        val source = selectedSource?.source.orEmpty()

        // For the debug snapshot the label is the first non-blank preferred field, as "key =
        // value"; with an empty debug_last_error and a download_error of "timeout" it is
        // "download_error = timeout".
        if (source == "prefs_debug") {
            val preferred = listOf(
                "debug_last_error",
                "download_error",
                "download_phase",
                "debug_last_live_url",
                "debug_last_vod_url",
                "debug_last_series_id"
            )

            for (key in preferred) {
                val value = obj.optString(key, "")
                // optString can return a JSON null as the text "null", so that text is treated as
                // empty.
                if (value.isNotBlank() && value != "null") {
                    return "$key = $value"
                }
            }

            return "Debug #$index"
        }

        // Category branches must come before the plain ones, because "cache_series_cat" also
        // contains "series". For example "cache_vod_cat" takes the third branch and
        // "cache_vod_json" the sixth.
        val keys = when {
            type.contains("series", true) && type.contains("cat", true) -> {
                listOf("category_name", "name", "nome", "category_id", "id")
            }

            type.contains("live", true) && type.contains("cat", true) -> {
                listOf("category_name", "name", "nome", "category_id", "id")
            }

            type.contains("vod", true) && type.contains("cat", true) -> {
                listOf("category_name", "name", "nome", "category_id", "id")
            }

            type.contains("series", true) -> {
                listOf("name", "title", "serie", "series_id", "stream_id", "id")
            }

            type.contains("live", true) -> {
                listOf("name", "title", "stream_id", "id")
            }

            // "movie" matters only for file names, since no preference key shown contains it.
            type.contains("vod", true) || type.contains("movie", true) -> {
                listOf("name", "title", "stream_id", "id")
            }

            else -> {
                // Used for details that match no word above, such as a file named "data.json".
                listOf("name", "title", "category_name", "nome", "serie", "series_id", "stream_id", "id")
            }
        }

        for (key in keys) {
            val value = obj.optString(key, "")
            if (value.isNotBlank() && value != "null") {
                return value
            }
        }

        // Falling back to the array position keeps objects with no usable field distinct in the
        // set, as "Item #3" and "Item #4".
        return "Item #$index"
    }

    companion object {
        @JvmStatic
        fun normalizeText(value: String): String {
            return Normalizer.normalize(value.lowercase(), Normalizer.Form.NFD)
                .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
                .replace("[^a-z0-9 ]".toRegex(), " ")
                .replace("\\s+".toRegex(), " ")
        }
    }
}
